/*
 * Reply holder with the same code, message and result shape; nothing in the class sets these
 * fields, so a missing value reads as 0, null or false.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class SetSignCompanyRes extends ResponseBean<SetSignCompanyRes.Response> {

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
