/*
 * Request wrapper whose payload holds an agent id, a corporate string and an int openFlag.
 * corporate and openFlag share names and types with the fields of SignSettingRes.CorSetting.
 * openFlag reads as 0 when never set.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SignSetCorporateReq extends RequestBean<SignSetCorporateReq.Request> {

    public static class Request {
        private String agentId;
        private String corporate;
        private int openFlag;

        public String getAgentId() {
            return agentId;
        }

        public String getCorporate() {
            return corporate;
        }

        public int getOpenFlag() {
            return openFlag;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCorporate(String corporate) {
            this.corporate = corporate;
        }

        public void setOpenFlag(int openFlag) {
            this.openFlag = openFlag;
        }
    }
}
