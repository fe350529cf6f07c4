/*
 * Holds a request whose only field, agentId, is set once through the constructor and has no setter
 * or getter.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetCnPassReq extends RequestBean<GetCnPassReq.Request> {

    public static class Request {
        private String agentId;

        public Request(String agentId) {
            this.agentId = agentId;
        }
    }
}
