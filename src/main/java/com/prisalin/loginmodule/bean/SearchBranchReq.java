/*
 * Carries up to four search keys (branch id and name, assignee id and name) as the Request payload
 * of the generic RequestBean.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SearchBranchReq extends RequestBean<SearchBranchReq.Request> {
    /**
     * Branch or assignee search, by id or by name.
     */
    public static class Request {
        /**
         * The four keys are independent strings and any left unset stays null; the class neither
         * requires one of them nor rejects a mix of id and name.
         */
        private String branchId;
        private String branchName;
        private String assignId;
        private String assignName;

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

        public String getAssignName() {
            return assignName;
        }

        public void setAssignName(String assignName) {
            this.assignName = assignName;
        }
    }
}
