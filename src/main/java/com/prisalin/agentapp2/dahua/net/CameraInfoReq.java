/*
 * Holds a channel id with data type and stream type. The fields match PlayCurrentReq.Request, but
 * the class extends no RequestBean, so it carries no action or version of its own.
 */
package com.prisalin.agentapp2.dahua.net;

public class CameraInfoReq {
    public static class Request{
        private String channelId;
        private int dataType;
        private int streamType;

        public String getChannelId() {
            return channelId;
        }

        public int getDataType() {
            return dataType;
        }

        public int getStreamType() {
            return streamType;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setStreamType(int streamType) {
            this.streamType = streamType;
        }
    }
}
