/*
 * Carries a cancel request that names the acting operator and a list of order ids, bound to
 * RequestBean through its nested Request type.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Description : 取消订单
 */
public class CancelOrderReq extends RequestBean<CancelOrderReq.Request> {

    public static class Request {

        private OperatorBean operator;
        /**
         * The wildcard element type lets any list be stored, so ids may be strings or numbers.
         * Nothing here checks that they are ids, removes duplicates or rejects an empty list, and
         * the list is kept by reference.
         */
        private List<?> orderIds;

        public OperatorBean getOperator() {
            return operator;
        }

        public List<?> getOrderIds() {
            return orderIds;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        public void setOrderIds(List<?> orderIds) {
            this.orderIds = orderIds;
        }

        /**
         * Has the same three strings as the other OperatorBean types in this package, but it is a
         * distinct class.
         */
        public static class OperatorBean {

            private String accountPhone;
            private String agentId;
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public String getAgentId() {
                return agentId;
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

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
