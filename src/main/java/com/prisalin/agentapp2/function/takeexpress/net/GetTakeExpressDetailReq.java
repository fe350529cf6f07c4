/*
 * Wraps two String parameters, agentId and orderId, in the nested Request of a RequestBean. Both
 * are null until set.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetTakeExpressDetailReq extends RequestBean<GetTakeExpressDetailReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * orderId and agentId are set independently, and nothing here checks that either is
         * present.
         */
        private String orderId;

        public String getAgentId() {
            return agentId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
