/*
 * Request wrapper whose payload holds an agent id, an id and a number of sign days. id and
 * signDays are ints with the same names and types as in SignSettingRes.CorSetting, so values read
 * from one entry copy across directly. Unset ints read as 0.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SignCorTimeReq extends RequestBean<SignCorTimeReq.Request> {
    public static class Request {
        private String agentId;
        private int id;
        private int signDays;

        public String getAgentId() {
            return agentId;
        }

        public int getId() {
            return id;
        }

        public int getSignDays() {
            return signDays;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSignDays(int signDays) {
            this.signDays = signDays;
        }
    }
}
