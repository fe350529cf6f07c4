/*
 * Holds the fields of a request that moves an order's promised date and time, as a plain bean.
 * RequestBean's type parameter is bound to the nested Request, which stores fourteen String fields
 * with matching getters and setters. Nothing is validated or converted, so every value reaches the
 * caller exactly as it was set.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @ Class describe：修改订单时间
 */
public class UpdatePromiseTimeReq extends RequestBean<UpdatePromiseTimeReq.Request> {

    /**
     * Shares accountPhone, agentId, kdyId, orderId, remark and userId with
     * UpdateOrderInfoReq.Request, and adds agent, branch and salesman names and ids that are set
     * separately from those fields.
     */
    public static class Request{

        private String accountPhone;
        private String agentId;
        private String agentName;
        private String branchId;
        private String branchName;
        private String kdyId;
        private String orderId;
        /**
         * Date and time are separate Strings with no format check; nothing here combines them or
         * checks that they agree.
         */
        private String promiseDate;
        private String promiseTime;
        private String remark;
        private String salesmanId;
        private String salesmanName;
        /**
         * Independent of accountPhone; neither setter touches the other field.
         */
        private String salesmanPhone;
        private String userId;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPromiseDate() {
            return promiseDate;
        }

        public String getPromiseTime() {
            return promiseTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getSalesmanId() {
            return salesmanId;
        }

        public String getSalesmanName() {
            return salesmanName;
        }

        public String getSalesmanPhone() {
            return salesmanPhone;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPromiseDate(String promiseDate) {
            this.promiseDate = promiseDate;
        }

        public void setPromiseTime(String promiseTime) {
            this.promiseTime = promiseTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSalesmanId(String salesmanId) {
            this.salesmanId = salesmanId;
        }

        public void setSalesmanName(String salesmanName) {
            this.salesmanName = salesmanName;
        }

        public void setSalesmanPhone(String salesmanPhone) {
            this.salesmanPhone = salesmanPhone;
        }

        /**
         * As with every setter here, the value is stored as given, so null or empty text passes
         * through unchanged.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
