/*
 * Body for confirming receipt of a single order: ShopManager.sureCollect puts the caller's order
 * id in idx, builds the operator from the current user's agentId, accountPhone and userId, then
 * wraps the body and posts it.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SureCollectReq extends RequestBean<SureCollectReq.Request> {

    public static class Request {

        /**
         * Holds one order id per request, so confirming several orders takes several requests.
         */
        private String idx;
        private OperatorBean operator;

        public String getIdx() {
            return idx;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public OperatorBean getOperator() {
            return operator;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        /**
         * Has the same three fields as the operator type in SureOrderReq but is declared
         * separately, so an instance of one cannot be passed where the other is expected.
         */
        public static class OperatorBean {

            private String accountPhone;
            private String agentId;
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public String getAgentId() {
                return agentId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }

}
