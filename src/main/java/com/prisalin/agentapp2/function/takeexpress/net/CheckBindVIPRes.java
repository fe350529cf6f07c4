/*
 * Reply to the customer-account binding check, with the bound account nested in DataBean under the
 * usual code, result and message.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to the customer-account (VIP) binding check: the bound account, if any.
 */
public class CheckBindVIPRes extends ResponseBean<CheckBindVIPRes.Response> {

    public static class Response {
        private int code;
        private boolean result;
        private String message;
        /**
         * data stays null until filled, and account inside it may also be null; check both before
         * showing an account.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String account;

            public String getAccount() {
                return account;
            }
        }
    }
}
