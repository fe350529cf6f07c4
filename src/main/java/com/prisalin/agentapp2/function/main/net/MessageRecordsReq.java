/*
 * Request body for a page of message records. It carries a read-status filter and the paging
 * values.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 消息记录
 */
public class MessageRecordsReq extends RequestBean<MessageRecordsReq.Request> {

    public static class Request {

        /**
         * 已读状态
         */
        private int noticeStatus;
        /**
         * pageNum and pageSize are Strings, not ints, so callers must turn page numbers into text
         * themselves. If they are never set, both stay null.
         */
        private String pageNum;
        private String pageSize;

        /**
         * noticeStatus is a primitive int, so a request that never sets it sends 0.
         */
        public int getNoticeStatus() {
            return noticeStatus;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setNoticeStatus(int noticeStatus) {
            this.noticeStatus = noticeStatus;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
