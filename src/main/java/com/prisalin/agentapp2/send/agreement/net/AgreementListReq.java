/*
 * Request bean for the agreement customer list; its nested Request is the RequestBean type
 * argument and carries an agentId and an isEnable value, both as strings.
 */
package com.prisalin.agentapp2.send.agreement.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AgreementListReq extends RequestBean<AgreementListReq.Request> {
    public static class Request {

        private String agentId;
        private String isEnable;

        public String getAgentId() {
            return agentId;
        }

        public String getIsEnable() {
            return isEnable;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIsEnable(String isEnable) {
            this.isEnable = isEnable;
        }
    }
}
