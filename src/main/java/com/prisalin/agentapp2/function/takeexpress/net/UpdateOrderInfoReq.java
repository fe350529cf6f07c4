/*
 * Holds the fields of an order-update request as a plain bean. The outer class binds RequestBean's
 * type parameter to the nested Request, and Request stores eleven String fields, each written and
 * read as given with no checks. Cost and weight are carried in fields named realCost and
 * realWeight, the same names as PrintData's fields rather than its estimateCost and estimateWeight
 * accessors.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class UpdateOrderInfoReq extends RequestBean<UpdateOrderInfoReq.Request> {

    /**
     * Every field here is a String, including itemType, which PrintData and OrderInfo hold as int,
     * so copying from those records means turning the number into text first.
     */
    public static class Request{

        private String accountPhone;
        private String agentId;
        private String itemRemark;
        private String itemType;
        private String kdyId;
        private String orderId;
        /**
         * realCost and realWeight are unparsed text; nothing here checks that they are numeric or
         * non-empty.
         */
        private String realCost;
        private String realWeight;
        private String remark;
        private String size;
        private String userId;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getItemRemark() {
            return itemRemark;
        }

        public String getItemType() {
            return itemType;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getRealCost() {
            return realCost;
        }

        public String getRealWeight() {
            return realWeight;
        }

        public String getRemark() {
            return remark;
        }

        public String getSize() {
            return size;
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

        public void setItemRemark(String itemRemark) {
            this.itemRemark = itemRemark;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setRealCost(String realCost) {
            this.realCost = realCost;
        }

        public void setRealWeight(String realWeight) {
            this.realWeight = realWeight;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSize(String size) {
            this.size = size;
        }

        /**
         * Like the other setters, it stores null as given, so an unset field and a field set to
         * null look the same.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
