/*
 * Request payload with agentId and selfNum; selfNum can be read back through its getter, but
 * agentId is write-only, and unset fields stay null.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryAgentSelfSetReq extends RequestBean<QueryAgentSelfSetReq.Request> {

    public static class Request {
        private String agentId;
        private String selfNum;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getSelfNum() {
            return selfNum;
        }

        public void setSelfNum(String selfNum) {
            this.selfNum = selfNum;
        }
    }
}
