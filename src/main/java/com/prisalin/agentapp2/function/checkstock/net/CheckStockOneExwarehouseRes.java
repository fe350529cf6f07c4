/*
 * Bean for the stock-check sign-out reply. It holds code, message and result as sent, plus a list
 * of SignScanResponseBean2 entries. The getters and setters only read and write their field and do
 * no checks.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Response model for signing out the parcels of a stock check: with code 114 data lists the
 * parcels refused and why.
 */
public class CheckStockOneExwarehouseRes extends ResponseBean<CheckStockOneExwarehouseRes.Response> {

    public static class Response {

        private int code;
        /**
         * Read back as null whenever the reply leaves it out, so it needs a null check before
         * iterating.
         */
        private List<SignScanResponseBean2> data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public List<SignScanResponseBean2> getData() {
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

        public void setData(List<SignScanResponseBean2> data) {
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
