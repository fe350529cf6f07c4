/*
 * Reply holder with only getters, so only reflection can fill its fields.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Reply to the shelf-number query: the point's shelf numbers.
 */
public class QueryAgentSelfSetRes extends ResponseBean<QueryAgentSelfSetRes.Response> {

    public static class Response {
        private int code;
        private boolean result;
        private String message;
        private List<String> data;

        public int getCode() {
            return code;
        }

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this
         * response; it is null when the reply carries no data.
         */
        public List<String> getData() {
            return data;
        }
    }
}
