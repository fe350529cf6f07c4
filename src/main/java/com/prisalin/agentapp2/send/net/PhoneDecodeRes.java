package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * A masked phone number in full.
 */
public class PhoneDecodeRes extends ResponseBean<PhoneDecodeRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private String data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public String getData() {
            return data;
        }
    }
}
