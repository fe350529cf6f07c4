/*
 * Request body for changing which channel is the default input or output, filled in by
 * MonitorManager.changeChannelDefault and wrapped with its action and version. The channel is
 * identified by channel code together with device code and registered device code.
 */
package com.prisalin.agentapp2.dahua.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class DeviceInfoDefReq extends RequestBean<DeviceInfoDefReq.Request> {
    public static class Request{
        private String channelCode;
        /**
         * Flag values are forwarded unchanged; DeviceInfoRes.Data carries flags with the same
         * names, and SelectMonitorDialog treats 1 as the default channel.
         */
        private int inPutDefault;
        private int outPutDefault;
        private String deviceCode;
        /**
         * Sent alongside deviceCode; MonitorManager fills both from separate arguments.
         */
        private String registDeviceCode;

        public String getChannelCode() {
            return channelCode;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public int getInPutDefault() {
            return inPutDefault;
        }

        public int getOutPutDefault() {
            return outPutDefault;
        }

        public String getRegistDeviceCode() {
            return registDeviceCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setInPutDefault(int inPutDefault) {
            this.inPutDefault = inPutDefault;
        }

        public void setOutPutDefault(int outPutDefault) {
            this.outPutDefault = outPutDefault;
        }

        public void setRegistDeviceCode(String registDeviceCode) {
            this.registDeviceCode = registDeviceCode;
        }
    }
}
