/*
 * Asks for logistics tracking by tracking number together with the acting operator. It has no
 * order idx, so the caller passes the trackNum string, which GetShopOrderListRes.Response.ListBean
 * also carries as a String.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Description : 查看物流
 */
public class LogisticRouteReq extends RequestBean<LogisticRouteReq.Request> {

    public static class Request {

        private OperatorBean operator;
        /**
         * Stored as given; null or empty values are not rejected here.
         */
        private String trackNum;

        public OperatorBean getOperator() {
            return operator;
        }

        public String getTrackNum() {
            return trackNum;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        public void setTrackNum(String trackNum) {
            this.trackNum = trackNum;
        }

        /**
         * A distinct type from the other OperatorBean classes in this package, even though the
         * fields are identical.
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
