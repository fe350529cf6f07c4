/*
 * Shared payload for refund actions. SendExpressManager.refund and refuseRefund both build this
 * Request and set only agentId and the order id; they differ only in the action string they put on
 * the bean.
 */
package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class RefundReq extends RequestBean<RefundReq.Request> {
    public static class Request {

        /**
         * Neither refund nor refuseRefund sets applyMsg or refuseMsg, so both stay null in the
         * requests those methods build.
         */
        private String applyMsg;
        private String agentId;
        private String id;
        private String refuseMsg;

        public String getAgentId() {
            return agentId;
        }

        public String getApplyMsg() {
            return applyMsg;
        }

        public String getId() {
            return id;
        }

        public String getRefuseMsg() {
            return refuseMsg;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setApplyMsg(String applyMsg) {
            this.applyMsg = applyMsg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRefuseMsg(String refuseMsg) {
            this.refuseMsg = refuseMsg;
        }
    }
}
