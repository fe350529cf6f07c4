package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of the sign-photo query: data holds the photo as Base64 text.
 */
public class ScanSignRes extends ResponseBean<ScanSignRes.Response> {

    public static class Response {

        private String data;
        private String message;
        private boolean result;

        public String getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }
    }
}
