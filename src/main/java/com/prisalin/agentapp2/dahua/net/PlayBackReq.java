/*
 * Request body for recorded video of one channel over a time range, filled in by
 * MonitorManager.getPlaybackByTime. It holds the range bounds as longs plus record source, record
 * type and stream type as ints. The setters copy values without validation.
 */
package com.prisalin.agentapp2.dahua.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class PlayBackReq extends RequestBean<PlayBackReq.Request> {
    public static class Request{
        private String channelId;
        /**
         * The unit is whatever the caller of getPlaybackByTime uses; this class does not convert
         * it.
         */
        private long startTime;
        private long endTime;
        private int recordSource;
        private int recordType;
        /**
         * Also present in PlayCurrentReq.Request, which carries the live-video request.
         */
        private int streamType;

        public String getChannelId() {
            return channelId;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getRecordSource() {
            return recordSource;
        }

        public int getRecordType() {
            return recordType;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStreamType() {
            return streamType;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setRecordSource(int recordSource) {
            this.recordSource = recordSource;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStreamType(int streamType) {
            this.streamType = streamType;
        }
    }
}
