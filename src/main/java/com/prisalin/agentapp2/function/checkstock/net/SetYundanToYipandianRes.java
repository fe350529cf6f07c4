/*
 * Holds a reply envelope with the usual code, message and result fields. Its data carries one
 * QueryYundanListByShelfNoRes.YundanBean instead of a list, so the same record type is read from
 * both replies.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class SetYundanToYipandianRes extends ResponseBean<SetYundanToYipandianRes.Response> {
    public static class Response {
        private int code;
        /**
         * Reuses the listing's record bean, so getDeliverTypeInt and toClone are available on this
         * payload too.
         */
        private QueryYundanListByShelfNoRes.YundanBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public QueryYundanListByShelfNoRes.YundanBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(QueryYundanListByShelfNoRes.YundanBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
