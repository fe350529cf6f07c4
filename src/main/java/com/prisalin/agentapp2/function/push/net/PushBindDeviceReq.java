/*
 * Defines the request envelope for binding this device to the push service. RequestBean wraps a
 * Request payload that holds only string fields, each with a plain getter and setter. Several
 * fields come as a camelCase and underscore pair, such as appId and app_id or clientId and
 * client_id, and each is stored separately, so setting one never fills its twin.
 * PushNetManager.bindPushServiceRequest fills the payload through the camelCase setters plus
 * mobile, appVersion, companyCode and pushChannel, then attaches it with setData.
 */
package com.prisalin.agentapp2.function.push.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class PushBindDeviceReq extends RequestBean<PushBindDeviceReq.Request> {

    /**
     * Payload carried as the envelope's data; every field starts null and stays null unless its
     * own setter is called.
     */
    public static class Request {
        /**
         * Independent of app_id below; PushNetManager sets this one to its APP_ID constant.
         */
        private String appId;
        private String app_id;
        /**
         * PushNetManager sends "0" here through DEVICE_TYPE; device_type is a separate field that
         * call leaves alone.
         */
        private String deviceType;
        private String device_type;
        private String userCode;
        private String user_defined1;
        /**
         * Filled from PushClientHelper.getClientId by PushNetManager; client_id is not touched by
         * that call.
         */
        private String clientId;
        private String client_id;
        private String appVersion;
        private String user_defined2;
        /**
         * Set from the DEVICES_CODE constant; device_code is kept apart.
         */
        private String deviceCode;
        private String device_code;
        private String user_defined3;
        /**
         * Taken from the current UserInfo.openId by PushNetManager.
         */
        private String openId;
        private String open_id;
        private String user_defined4;
        private String mobile;
        private String user_defined5;
        private String user_defined6;
        private String companyCode;
        /**
         * PushNetManager always sends "0" for this channel.
         */
        private String pushChannel;

        /**
         * The accessors below only read or write their own field: no trimming, validation or
         * syncing between paired names, and null is accepted.
         */
        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getUser_defined1() {
            return user_defined1;
        }

        public void setUser_defined1(String user_defined1) {
            this.user_defined1 = user_defined1;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        /**
         * PushNetManager passes the fixed string "16300" here, not a value read at runtime.
         */
        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getUser_defined2() {
            return user_defined2;
        }

        public void setUser_defined2(String user_defined2) {
            this.user_defined2 = user_defined2;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getDevice_code() {
            return device_code;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public String getUser_defined3() {
            return user_defined3;
        }

        public void setUser_defined3(String user_defined3) {
            this.user_defined3 = user_defined3;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getOpen_id() {
            return open_id;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public String getUser_defined4() {
            return user_defined4;
        }

        public void setUser_defined4(String user_defined4) {
            this.user_defined4 = user_defined4;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUser_defined5() {
            return user_defined5;
        }

        public void setUser_defined5(String user_defined5) {
            this.user_defined5 = user_defined5;
        }

        public String getUser_defined6() {
            return user_defined6;
        }

        public void setUser_defined6(String user_defined6) {
            this.user_defined6 = user_defined6;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public String getPushChannel() {
            return pushChannel;
        }

        public void setPushChannel(String pushChannel) {
            this.pushChannel = pushChannel;
        }
    }
}
