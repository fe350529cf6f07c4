package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request body for refusing one order. Every field is a String, so IDs and phone numbers travel as
 * text, and nothing in this class checks their format or presence.
 */
public class RefuseOrderReq extends RequestBean<RefuseOrderReq.Request> {

    public static class Request {

        /**
         * Unset fields stay null because this class fills no defaults. Whatever the caller leaves
         * unset is sent or left out, depending on how the serializer treats null.
         */
        private String accountPhone;
        private String agentId;
        private String agentName;
        private String branchId;
        private String branchName;
        private String kdyId;
        private String orderId;
        /**
         * Free text with no length or content limit applied here.
         */
        private String remark;
        private String salesmanId;
        private String salesmanName;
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

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
