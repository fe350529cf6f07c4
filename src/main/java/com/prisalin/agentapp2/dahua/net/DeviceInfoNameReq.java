/*
 * Request body for renaming a channel, filled in by MonitorManager.changeChannelAliasName. The
 * channel is identified by channel code, device code and registered device code.
 */
package com.prisalin.agentapp2.dahua.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class DeviceInfoNameReq extends RequestBean<DeviceInfoNameReq.Request> {
    public static class Request{
        private String channelCode;
        private String deviceCode;
        private String registDeviceCode;
        /**
         * Same field name as DeviceInfoRes.Data.alisName, the value SelectMonitorDialog shows for
         * each channel.
         */
        private String alisName;

        public String getAlisName() {
            return alisName;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getRegistDeviceCode() {
            return registDeviceCode;
        }

        public void setAlisName(String alisName) {
            this.alisName = alisName;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setRegistDeviceCode(String registDeviceCode) {
            this.registDeviceCode = registDeviceCode;
        }
    }
}
