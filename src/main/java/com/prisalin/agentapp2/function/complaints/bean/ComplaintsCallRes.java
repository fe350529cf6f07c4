package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to a call placed from a complaint work order to the customer.
 */
public class ComplaintsCallRes extends ResponseBean<ComplaintsCallRes.Response> {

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
