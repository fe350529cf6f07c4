/*
 * Builds the body of a batch-switch query. A Request names the agent by agentId and gives a type
 * string, both passed through unchecked inside the RequestBean envelope.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 查询批量开关
 */
public class QueryBatchSwitchReq extends RequestBean<QueryBatchSwitchReq.Request> {

    public static class Request {

        private String agentId;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
