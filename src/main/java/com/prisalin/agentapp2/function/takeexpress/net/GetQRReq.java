/*
 * Builds a request whose nested Request holds agent, branch and salesman ids, an int
 * standardAgentType and a nested OperatorParamBean. The caller fills the outer fields and attaches
 * a separately built OperatorParamBean through setOperatorParam.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetQRReq extends RequestBean<GetQRReq.Request> {
    public static class Request {
        private String agentId;
        private String branchId;
        /**
         * operatorParam is null until set, and getOperatorParam then returns that same null.
         */
        private OperatorParamBean operatorParam;
        private String salesmanId;
        /**
         * standardAgentType is a primitive int, so leaving it unset sends 0, which cannot be told
         * from an explicit 0.
         */
        private int standardAgentType;

        public String getAgentId() {
            return agentId;
        }

        public String getBranchId() {
            return branchId;
        }

        public OperatorParamBean getOperatorParam() {
            return operatorParam;
        }

        public String getSalesmanId() {
            return salesmanId;
        }

        public int getStandardAgentType() {
            return standardAgentType;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setOperatorParam(OperatorParamBean operatorParam) {
            this.operatorParam = operatorParam;
        }

        public void setSalesmanId(String salesmanId) {
            this.salesmanId = salesmanId;
        }

        public void setStandardAgentType(int standardAgentType) {
            this.standardAgentType = standardAgentType;
        }

        /**
         * Nested group of three Strings: accountPhone, agentId and userId. Its agentId is a
         * separate field from the outer Request.agentId, and setting one never sets the other, so
         * both must be filled if both are needed.
         */
        public static class OperatorParamBean {
            private String accountPhone;
            private String agentId;
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getUserId() {
                return userId;
            }

            /**
             * Plain setters with no checks; unset fields stay null.
             */
            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
