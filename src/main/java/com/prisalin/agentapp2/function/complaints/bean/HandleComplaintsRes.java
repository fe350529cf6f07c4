/*
 * Read-only reply bean for closing a work order, holding code, message and result. Absent fields
 * read as 0, null and false.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to closing a complaint work order.
 */
public class HandleComplaintsRes extends ResponseBean<HandleComplaintsRes.Response> {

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
