/*
 * Request for settings, sent as a RequestBean whose payload is the nested Request. That payload
 * carries a type, user and agent ids, app and OS versions and an address edit status flag, all as
 * strings.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetSettingReq extends RequestBean<GetSettingReq.Request> {
    public static class Request {
        private String type;
        private String userId;
        private String appVersion;
        private String osVersion;
        private String agentId;
        /**
         * Kept as a String rather than a boolean, so any value the caller sets passes through
         * unchanged, and an unset flag stays null rather than false.
         */
        private String addrEditStatusFlag;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAddrEditStatusFlag() {
            return addrEditStatusFlag;
        }

        public void setAddrEditStatusFlag(String addrEditStatusFlag) {
            this.addrEditStatusFlag = addrEditStatusFlag;
        }
    }
}
