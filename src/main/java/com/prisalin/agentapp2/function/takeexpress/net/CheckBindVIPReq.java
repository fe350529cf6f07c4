package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the CheckBindVIP call: the nested Request is the body that RequestBean carries.
 */
public class CheckBindVIPReq extends RequestBean<CheckBindVIPReq.Request> {
    public static class Request {
        private String agentId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
