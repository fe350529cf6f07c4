/*
 * Models the reply as status fields plus a Data with one string, income. getData or getIncome may
 * return null when never assigned, and income must be parsed before any arithmetic.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The store's income.
 */
public class MineEarningsRes extends ResponseBean<MineEarningsRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private Data data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public Data getData() {
            return data;
        }

        public static class Data {
            private String income;

            public String getIncome() {
                return income;
            }
        }
    }
}
