/*
 * Reply holder with code, result and message and only getters, so only reflection fills the
 * fields; an absent field reads as 0, false or null.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to renaming a shelf number.
 */
public class UpdateShelfNumberRes extends ResponseBean<UpdateShelfNumberRes.Response> {

    public static class Response {
        private int code;
        private boolean result;
        private String message;

        public int getCode() {
            return code;
        }

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }
    }
}
