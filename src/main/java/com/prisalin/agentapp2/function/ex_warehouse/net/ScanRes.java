/*
 * Reply to a scan upload whose body has both getters and setters for code, message and result, so
 * a caller can also build or change one locally.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to a scan upload: a result flag, code and message.
 */
public class ScanRes extends ResponseBean<ScanRes.Response> {
    /**
     * code defaults to 0 and result to false until set.
     */
    public static class Response {

        private int code;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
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

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
