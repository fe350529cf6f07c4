/*
 * Holds the parameters of one order-accept request as a RequestBean typed on the nested Request,
 * whose eleven String fields are filled through setters and read back through matching getters. No
 * field is checked or given a default, so any field left unset stays null.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Binds RequestBean's type parameter to the nested Request, so the body this bean carries is the
 * field set declared below.
 */
public class AcceptOrderReq extends RequestBean<AcceptOrderReq.Request> {
    /**
     * Plain mutable holder with the implicit no-argument constructor. Every field starts null, and
     * each setter stores its argument exactly as given.
     */
    public static class Request {
        /**
         * The agent, the branch and the salesman each come as separate id and name fields, and the
         * salesman also has a phone. Setting an id does not fill its name, so each field of a pair
         * must be set on its own.
         */
        private String accountPhone;
        private String agentId;
        private String agentName;
        private String branchId;
        private String branchName;
        private String kdyId;
        /**
         * orderCode and orderId are independent fields. Nothing here keeps them pointing at the
         * same order, so a caller that changes one must also update the other.
         */
        private String orderCode;
        private String orderId;
        private String salesmanId;
        private String salesmanName;
        private String salesmanPhone;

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

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderId() {
            return orderId;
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

        /**
         * The setters do no trimming or checking. An empty string is kept as empty rather than
         * turned into null, and null is stored as null.
         */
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

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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
    }
}
