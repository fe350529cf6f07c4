/*
 * Holds an agent ID, an order ID and two picture strings as the body type for RequestBean. Unlike
 * the constructor-based requests in this package, Request has only the implicit no-argument
 * constructor, so every field starts null and is filled through its setter.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AddPicToOrderReq extends RequestBean<AddPicToOrderReq.Request> {


    public static class Request {

        private String agentId;
        private String orderId;
        /**
         * picture1 and picture2 are independent of each other, and either may be left null.
         */
        private String picture1;
        private String picture2;

        public String getAgentId() {
            return agentId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPicture1() {
            return picture1;
        }

        public String getPicture2() {
            return picture2;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }
    }
}
