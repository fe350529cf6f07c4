/*
 * Request body carrying only the agent id, wrapped by RequestBean; setAgentId returns the Request
 * for chaining.
 */
package com.prisalin.agentapp2.stock.scancode.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ScanListReq extends RequestBean<ScanListReq.Request> {

    public static class Request{
        public String agentId;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }
    }
}
