/*
 * Models a reply with status fields and a Data of two strings, accountName and alipayAccount, all
 * read through getters with no setters.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The Alipay account bound to the store.
 */
public class AliPayRes extends ResponseBean<AliPayRes.Response> {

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
            /**
             * getData may return null, and both strings may be null even when it doesn't, so check
             * both levels before use.
             */
            private String accountName;
            private String alipayAccount;

            public String getAccountName() {
                return accountName;
            }

            public String getAlipayAccount() {
                return alipayAccount;
            }
        }
    }
}
