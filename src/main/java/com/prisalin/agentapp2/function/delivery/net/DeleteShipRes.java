/*
 * Plain reply bean for deleting parcels: code, message and result, with getters and setters that
 * only read and write their field. A missing result reads false, a missing message null and a
 * missing code 0, so code that shows the message must allow for null.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to deleting parcels from the store's list.
 */
public class DeleteShipRes extends ResponseBean<DeleteShipRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
