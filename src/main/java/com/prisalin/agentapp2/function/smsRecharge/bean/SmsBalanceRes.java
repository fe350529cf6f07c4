/*
 * Models the reply with a store's remaining SMS count. The nested Response holds a code, a
 * message, a result flag and a DataBean whose single field gives the usable count as a string.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * A store's SMS balance.
 */
public class SmsBalanceRes extends ResponseBean<SmsBalanceRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Usable SMS count as a string; it must be parsed before any arithmetic.
             */
            private String smsCountUsable;

            public String getSmsCountUsable() {
                return smsCountUsable;
            }
        }
    }
}
