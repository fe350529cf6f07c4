package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Removes staff accounts (idx) of the store, or asks for the key that unlocks their phone numbers.
 */
public class StuffRemoveReq extends RequestBean<StuffRemoveReq.Request> {

    public static class Request {

        private String agentId;
        private String accType;
        private List<String> idx;
        private String password;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAccType(String accType) {
            this.accType = accType;
        }

        public void setIdx(List<String> idx) {
            this.idx = idx;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
