/*
 * Typed reply of the identity-card image analysis: a ResponseBean whose body is the nested
 * Response, which holds a flag and a message and nests a Data object with the two values read.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of the identity-card image analysis: a result flag and the name and number read.
 */
public class QueryAuthenticationInfoRes extends ResponseBean<QueryAuthenticationInfoRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        /**
         * data stays null until filled, so check it before calling getName or getNumber, and treat
         * either value as possibly null.
         */
        private Data data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public static class Data {
            private String name;
            private String number;

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
