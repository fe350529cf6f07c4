/*
 * Reply holder for the add result; its Response has code, message and result with both getters and
 * setters, so the object can be parsed or built in code.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * @des 新增货架号的结果
 */
public class AddShelfNumberRes extends ResponseBean<AddShelfNumberRes.Response> {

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

        /**
         * The setters apply no checks, so any code, message or result is stored as given.
         */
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
