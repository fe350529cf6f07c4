/*
 * Request bean for changing one agreement customer record: the nested Request names the record by
 * id and carries agentId and delFlag, all three as strings.
 */
package com.prisalin.agentapp2.send.agreement.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AgreementUpdateReq extends RequestBean<AgreementUpdateReq.Request> {
    public static class Request {

        private String agentId;
        /**
         * delFlag is text, like the delFlag on AgreementCustomerListBean, not a boolean.
         */
        private String delFlag;
        private String id;

        public String getAgentId() {
            return agentId;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getId() {
            return id;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
