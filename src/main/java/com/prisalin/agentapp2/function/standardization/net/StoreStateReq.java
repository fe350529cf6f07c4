/*
 * Request body that asks for an agent's store audit state by agent id and application type, both
 * held as strings, wrapped in the shared RequestBean base.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class StoreStateReq extends RequestBean<StoreStateReq.Request> {

    public static class Request {
        /**
         * 代理商id
         */
        private String agentId;
        /**
         * 申请类型
         */
        private String applyType;

        public String getAgentId() {
            return agentId;
        }

        public String getApplyType() {
            return applyType;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setApplyType(String applyType) {
            this.applyType = applyType;
        }
    }

}
