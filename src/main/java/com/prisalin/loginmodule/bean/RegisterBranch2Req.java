/*
 * Request payload: RegisterBranch2Req binds its nested Request as RequestBean's type argument, and
 * Request holds seven String fields whose setters store values unchanged and whose getters return
 * them as stored.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class RegisterBranch2Req extends RequestBean<RegisterBranch2Req.Request> {



    /**
     * All fields start null and no setter validates, so anything left unset stays null.
     */
    public  static  class Request {
        /**
         * A String here, while LoginRes.Response.DataBean keeps agentType as an int, so copying it
         * across needs a conversion such as String.valueOf.
         */
        private String agentType;

        private String assignId;

        private String branchId;

        private String branchName;

        /**
         * branchPerson is a real field here, whereas LoginRes.Response.DataBean maps
         * getBranchPerson and setBranchPerson onto its agentPerson field.
         */
        private String branchPerson;

        private String branchPhone;

        private String userId;

        public String getAgentType() {
            return agentType;
        }

        public String getAssignId() {
            return assignId;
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

        public void setAgentType(String agentType) {
            this.agentType = agentType;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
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
