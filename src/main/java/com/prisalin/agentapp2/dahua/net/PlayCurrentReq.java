/*
 * Request body for live video of one channel, filled in by MonitorManager.getRealTime. It holds
 * the channel id, data type and stream type, copied without checks.
 */
package com.prisalin.agentapp2.dahua.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class PlayCurrentReq extends RequestBean<PlayCurrentReq.Request> {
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
