/*
 * Request wrapper whose payload holds an agent id and a cnPassMode, both strings stored without
 * any check; either field stays null in the payload if left unset.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SetCnPassReq extends RequestBean<SetCnPassReq.Request> {

    public static class Request{

        private String agentId;
        private String cnPassMode;

        public String getAgentId() {
            return agentId;
        }

        public String getCnPassMode() {
            return cnPassMode;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCnPassMode(String cnPassMode) {
            this.cnPassMode = cnPassMode;
        }
    }
}
