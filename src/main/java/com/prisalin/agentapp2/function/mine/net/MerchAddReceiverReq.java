/*
 * Body that links an agentId and a merchUserId to an Alipay mail address and user name. It has
 * only the no-argument constructor, so all four fields are set through setters.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class MerchAddReceiverReq extends RequestBean<MerchAddReceiverReq.Request> {
    public static class Request {
        private String agentId;
        private String alipayMail;
        /**
         * The field and its accessors are spelled alipyUserName, so any code or mapping that looks
         * up this value by name must use that exact spelling.
         */
        private String alipyUserName;
        private String merchUserId;

        public String getAgentId() {
            return agentId;
        }

        public String getAlipayMail() {
            return alipayMail;
        }

        public String getAlipyUserName() {
            return alipyUserName;
        }

        public String getMerchUserId() {
            return merchUserId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAlipayMail(String alipayMail) {
            this.alipayMail = alipayMail;
        }

        public void setAlipyUserName(String alipyUserName) {
            this.alipyUserName = alipyUserName;
        }

        public void setMerchUserId(String merchUserId) {
            this.merchUserId = merchUserId;
        }
    }
}
