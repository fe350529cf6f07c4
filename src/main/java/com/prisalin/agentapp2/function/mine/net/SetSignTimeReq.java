/*
 * Request wrapper whose payload holds an agent id and a sign time. The time is a plain string
 * stored as given, with no format check.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SetSignTimeReq extends RequestBean<SetSignTimeReq.Request> {

    public static class Request{

        private String agentId;
        private String signTime;

        public String getAgentId() {
            return agentId;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }
    }
}
