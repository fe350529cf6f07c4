/*
 * Request wrapper whose payload holds an agent id, a corporate string and an overtime string, all
 * stored without checks.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TimeoutSetReq extends RequestBean<TimeoutSetReq.Request> {

    public static class Request {

        private String agentId;
        private String corporate;
        private String overtime;

        /**
         * This is the only constructor, so Request has no no-argument form and each instance
         * starts with the given agent id. setAgentId can still replace it later.
         */
        public Request(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCorporate() {
            return corporate;
        }

        public String getOvertime() {
            return overtime;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCorporate(String corporate) {
            this.corporate = corporate;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }
    }
}
