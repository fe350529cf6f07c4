/*
 * Request body for the device lookup; its accessors are named deviceCode but read and write the
 * registDeviceCode field.
 */
package com.prisalin.agentapp2.dahua.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class DeviceInfoReq extends RequestBean<DeviceInfoReq.Request> {
    public static class Request{
        private String registDeviceCode;

        public String getDeviceCode() {
            return registDeviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.registDeviceCode = deviceCode;
        }
    }
}
