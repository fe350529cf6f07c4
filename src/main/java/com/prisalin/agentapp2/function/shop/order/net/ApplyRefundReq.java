/*
 * Carries a refund request for one order. The order is named only by the idx string, and the
 * acting user by a nested OperatorBean with phone, agent id and user id. Both fields start null
 * and are stored exactly as set.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Description : 申请退款
 */
public class ApplyRefundReq extends RequestBean<ApplyRefundReq.Request> {

    public static class Request {

        /**
         * The only order key sent, so one request covers a single order, unlike the list taken by
         * CancelOrderReq.
         */
        private String idx;
        private OperatorBean operator;

        public String getIdx() {
            return idx;
        }

        public OperatorBean getOperator() {
            return operator;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        /**
         * Has the same three strings as the other OperatorBean classes here, but is its own type,
         * so instances are not interchangeable.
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
