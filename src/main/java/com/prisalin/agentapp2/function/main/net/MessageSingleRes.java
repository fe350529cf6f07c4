/*
 * Reply carrying one message record. Its data field reuses the entry type of the message-list
 * reply, so a single record and a list entry have the same shape.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * 消息记录
 */
public class MessageSingleRes extends ResponseBean<MessageSingleRes.Response> {

    public static class Response {

        private int code;
        /**
         * The type comes from MessageRecordsRes, so any change to ListBean also changes what this
         * reply holds. The getter and setter only pass the reference through.
         */
        private MessageRecordsRes.Response.Data.ListBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public MessageRecordsRes.Response.Data.ListBean getData() {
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

        public void setData(MessageRecordsRes.Response.Data.ListBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }


    }
}
