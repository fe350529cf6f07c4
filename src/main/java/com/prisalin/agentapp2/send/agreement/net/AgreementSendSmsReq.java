/*
 * Request bean for sending the agreement SMS code; its nested Request is the RequestBean type
 * argument and holds the agentId and the phone number as strings.
 */
package com.prisalin.agentapp2.send.agreement.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AgreementSendSmsReq extends RequestBean<AgreementSendSmsReq.Request> {
    public static class Request {

        private String agentId;
        private String phone;

        public String getAgentId() {
            return agentId;
        }

        public String getPhone() {
            return phone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
