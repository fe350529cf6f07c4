/*
 * Reply holder with code, message and result; there are no setters, so only reflection can fill
 * the fields, and absent fields read as 0, null or false.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to removing a staff account.
 */
public class StuffRemoveRes extends ResponseBean<StuffRemoveRes.Response> {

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
    }
}
