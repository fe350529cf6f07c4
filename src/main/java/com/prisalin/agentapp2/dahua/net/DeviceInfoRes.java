/*
 * Response for the lookup of channels by registered device code. Response carries code, success
 * flag and message, plus one Data entry per channel. Both classes are Serializable so a channel
 * list can travel in a Bundle, as SelectMonitorDialog.show does. The dialog reads the alias for
 * labels, the default flags for preselection and the channel code for the result.
 */
package com.prisalin.agentapp2.dahua.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class DeviceInfoRes extends ResponseBean<DeviceInfoRes.Response> {
    public static class Response implements Serializable{
        private int code;
        private boolean result;
        private String message;
        /**
         * May be null when the response carries no channels; nothing here substitutes an empty
         * list.
         */
        private List<Data> data;

        public int getCode() {
            return code;
        }

        public List<Data> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * One channel of a device, with its codes, names, alias, default flags and status values.
     */
    public static class Data implements Serializable{
        /**
         * Returned to SelectMonitorDialog's listener as the selected channel, and accepted by the
         * change requests in MonitorManager.
         */
        private String channelCode;
        private String deviceCode;
        private String deviceName;
        private String channelName;
        /**
         * Spelled as in DeviceInfoNameReq.Request, which changes it.
         */
        private String alisName;
        /**
         * SelectMonitorDialog preselects the first channel whose value here is 1 when its type is
         * 1.
         */
        private int inPutDefault;
        /**
         * Used for preselection when the dialog's type is anything other than 1; again 1 marks the
         * default.
         */
        private int outPutDefault;
        private int stat;
        private int isOnline;
        /**
         * Identifies the device in the lookup request and in both change requests.
         */
        private String registDeviceCode;

        public String getAlisName() {
            return alisName;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getInPutDefault() {
            return inPutDefault;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public int getOutPutDefault() {
            return outPutDefault;
        }

        public String getRegistDeviceCode() {
            return registDeviceCode;
        }

        public int getStat() {
            return stat;
        }

        public void setAlisName(String alisName) {
            this.alisName = alisName;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setInPutDefault(int inPutDefault) {
            this.inPutDefault = inPutDefault;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public void setOutPutDefault(int outPutDefault) {
            this.outPutDefault = outPutDefault;
        }

        public void setRegistDeviceCode(String registDeviceCode) {
            this.registDeviceCode = registDeviceCode;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }
    }
}
