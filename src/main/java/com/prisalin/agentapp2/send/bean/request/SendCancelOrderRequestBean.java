/*
 * Holds the body of an order-cancel request, with Request as RequestBean's body type. Each fluent
 * setter returns the same Request, so the agent, order, cancel type and remark can be set in one
 * chained expression.
 */
package com.prisalin.agentapp2.send.bean.request;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.io.Serializable;

public class SendCancelOrderRequestBean extends RequestBean<SendCancelOrderRequestBean.Request> {

    public static class Request implements Serializable {
        String agentId;
        String orderId;
        String remark;
        /**
         * Stays 0 if setOrderCancelType is never called.
         */
        int orderCancelType;

        public Request setAgentId(String id) {
            this.agentId = id;
            return this;
        }

        public Request setOrderId(String id) {
            this.orderId = id;
            return this;
        }

        public Request setOrderCancelType(int orderCancelType) {
            this.orderCancelType = orderCancelType;
            return this;
        }

        public Request setRemark(String remark) {
            this.remark = remark;
            return this;
        }
    }
}
