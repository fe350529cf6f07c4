/*
 * Reply holder with code, result and message; it has only getters, so only reflection can fill it,
 * and absent fields read as 0, false or null.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to deleting shelf numbers.
 */
public class DeleteShelfNumberRes extends ResponseBean<DeleteShelfNumberRes.Response> {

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
