/*
 * Body for the business-binding check, filled field by field through setters on the nested
 * Request, which RequestBean then carries. It groups the point's own identity, an account and
 * password pair, a branch-and-ywy set and a courier-branch-and-courier set. No setter checks or
 * changes its input, and fields never set stay null.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the CheckBindBusiness call: the nested Request is the body that RequestBean carries.
 */
public class CheckBindBusinessReq extends RequestBean<CheckBindBusinessReq.Request> {
    public static class Request {
        private String agentId;
        private String account;
        private String password;
        private String shipSource;
        private String branchId;
        private String branchName;
        /**
         * ywyId, ywyName and ywyPhone form one group, and courierId and courierName another. The
         * class ties neither group to the other, so filling one leaves the other null.
         */
        private String ywyId;
        private String ywyName;
        /**
         * yzm is kept exactly as given, alongside the account and password, with no check on its
         * form.
         */
        private String yzm;
        private String ywyPhone;
        private String agentBranchId;
        private String agentBranchName;
        private String courierBranchId;
        private String courierBranchName;
        private String agentName;
        /**
         * A String here, unlike the int bindingState in the reply of BindSalseManRes, so a value
         * copied from that reply must be turned into text first, for example 1 becomes "1".
         */
        private String bindingState;
        private String courierId;
        private String courierName;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setShipSource(String shipSource) {
            this.shipSource = shipSource;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setYwyId(String ywyId) {
            this.ywyId = ywyId;
        }

        public void setYwyName(String ywyName) {
            this.ywyName = ywyName;
        }

        public void setYzm(String yzm) {
            this.yzm = yzm;
        }

        public void setYwyPhone(String ywyPhone) {
            this.ywyPhone = ywyPhone;
        }

        public void setAgentBranchId(String agentBranchId) {
            this.agentBranchId = agentBranchId;
        }

        public void setAgentBranchName(String agentBranchName) {
            this.agentBranchName = agentBranchName;
        }

        public void setCourierBranchId(String courierBranchId) {
            this.courierBranchId = courierBranchId;
        }

        public void setCourierBranchName(String courierBranchName) {
            this.courierBranchName = courierBranchName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setBindingState(String bindingState) {
            this.bindingState = bindingState;
        }

        public void setCourierId(String courierId) {
            this.courierId = courierId;
        }

        public void setCourierName(String courierName) {
            this.courierName = courierName;
        }
    }
}
