package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The branch a store registered under.
 */
public class RegisterBranch2Res extends ResponseBean<RegisterBranch2Res.Response> {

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
            private String branchId;
            private String branchName;
            private String assignId;
            private String branchPerson;
            private String branchPhone;
            private Integer badShipTag;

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

            public Integer getBadShipTag() {
                return badShipTag;
            }

            public void setBadShipTag(Integer badShipTag) {
                this.badShipTag = badShipTag;
            }
        }
    }
}
