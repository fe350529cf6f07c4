/*
 * Request body for placing a call, holding the agent id plus the ani and dnis strings in the
 * nested Request that RequestBean is parameterized with.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 拨打电话的请求
 */
public class CallPhoneReq extends RequestBean<CallPhoneReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * ani and dnis are plain strings with no defaults, so unset values stay null.
         */
        private String ani;
        private String dnis;

        public String getAgentId() {
            return agentId;
        }

        public String getAni() {
            return ani;
        }

        public String getDnis() {
            return dnis;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAni(String ani) {
            this.ani = ani;
        }

        public void setDnis(String dnis) {
            this.dnis = dnis;
        }
    }
}
