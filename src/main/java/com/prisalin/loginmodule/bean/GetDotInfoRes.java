package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The expansion branch that serves a store.
 */
public class GetDotInfoRes extends ResponseBean<GetDotInfoRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private String agentName;
            private String agentBranchName;
            private String branchId;
            private String branchName;
            private String assignId;
            private String branchPerson;
            private String branchPhone;
            private String bindingState;
            private String courierId;
            private String courierName;
            private String mailAgentCourier;

            public String getAgentName() {
                return agentName;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public String getAgentBranchName() {
                return agentBranchName;
            }

            public void setAgentBranchName(String agentBranchName) {
                this.agentBranchName = agentBranchName;
            }

            public String getBranchId() {
                return branchId;
            }

            public void setBranchId(String branchId) {
                this.branchId = branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public String getAssignId() {
                return assignId;
            }

            public void setAssignId(String assignId) {
                this.assignId = assignId;
            }

            public String getBranchPerson() {
                return branchPerson;
            }

            public void setBranchPerson(String branchPerson) {
                this.branchPerson = branchPerson;
            }

            public String getBranchPhone() {
                return branchPhone;
            }

            public void setBranchPhone(String branchPhone) {
                this.branchPhone = branchPhone;
            }

            public String getBindingState() {
                return bindingState;
            }

            public void setBindingState(String bindingState) {
                this.bindingState = bindingState;
            }

            public String getCourierId() {
                return courierId;
            }

            public void setCourierId(String courierId) {
                this.courierId = courierId;
            }

            public String getCourierName() {
                return courierName;
            }

            public void setCourierName(String courierName) {
                this.courierName = courierName;
            }

            public String getMailAgentCourier() {
                return mailAgentCourier;
            }

            public void setMailAgentCourier(String mailAgentCourier) {
                this.mailAgentCourier = mailAgentCourier;
            }
        }
    }
}
