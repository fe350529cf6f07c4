/*
 * Gathers the fields of a branch update into the Request body for RequestBean: agent and
 * assignment IDs, branch identity and contact details, and a user ID. Request has only the
 * implicit no-argument constructor, so each field starts null and is filled one setter at a time.
 * None of the fields is required by the code here, and nothing checks the values.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class BranchUpdateReq extends RequestBean<BranchUpdateReq.Request> {

    public static class Request{

        private String agentId;
        private String agentType;
        private String assignId;
        /**
         * badShipTag is a boxed Integer rather than an int, so it can stay null when unset, unlike
         * the primitive ints in other bodies of this package, which default to 0.
         */
        private Integer badShipTag;
        private String branchId;
        private String branchName;
        /**
         * branchPerson and branchPhone are free strings, and no format is enforced for the phone.
         */
        private String branchPerson;
        private String branchPhone;
        private String userId;

        public String getAgentId() {
            return agentId;
        }

        public String getAgentType() {
            return agentType;
        }

        public String getAssignId() {
            return assignId;
        }

        public Integer getBadShipTag() {
            return badShipTag;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getBranchPerson() {
            return branchPerson;
        }

        public String getBranchPhone() {
            return branchPhone;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentType(String agentType) {
            this.agentType = agentType;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public void setBadShipTag(Integer badShipTag) {
            this.badShipTag = badShipTag;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setBranchPerson(String branchPerson) {
            this.branchPerson = branchPerson;
        }

        public void setBranchPhone(String branchPhone) {
            this.branchPhone = branchPhone;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
