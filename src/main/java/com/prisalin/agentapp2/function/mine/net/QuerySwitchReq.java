/*
 * Holds a query for one switch: agentId and type, both strings set through setters and null if
 * left unset.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QuerySwitchReq extends RequestBean<QuerySwitchReq.Request> {

    public static class Request {
        private String agentId;
        private String type;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
