/*
 * Holds the monthly statistics response: Response carries a code, a message, a result flag and one
 * DataBean, and DataBean holds the agent id, the year and month, and integer counters. The classes
 * only store values; no counter is computed from the others here.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class MonthStatisticsRes extends ResponseBean<MonthStatisticsRes.Response> {

    public static class Response {

        private int code;
        /**
         * Null until setData is called, so readers check it before reading the counters.
         */
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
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

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Every counter is a primitive int, so a field absent from the data reads as 0 and cannot
         * be told apart from a real zero.
         */
        public static class DataBean {

            private String agentId;
            /**
             * month and year are int here but Strings in MonthStatisticsReq; to match a response
             * with its request, compare Integer.parseInt of the request values, or String.valueOf
             * of these, not equals across the two types.
             */
            private int month;
            private int self;
            private int send;
            private int signed;
            /**
             * smsSuccess and smsTotal are stored separately; a ratio built from them in integer
             * arithmetic throws ArithmeticException when smsTotal is 0, so check for zero first.
             */
            private int smsSuccess;
            private int smsTotal;
            private int total;
            private int year;

            public String getAgentId() {
                return agentId;
            }

            public int getMonth() {
                return month;
            }

            public int getSelf() {
                return self;
            }

            public int getSend() {
                return send;
            }

            public int getSigned() {
                return signed;
            }

            public int getSmsSuccess() {
                return smsSuccess;
            }

            public int getSmsTotal() {
                return smsTotal;
            }

            public int getTotal() {
                return total;
            }

            public int getYear() {
                return year;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public void setSelf(int self) {
                this.self = self;
            }

            public void setSend(int send) {
                this.send = send;
            }

            public void setSigned(int signed) {
                this.signed = signed;
            }

            public void setSmsSuccess(int smsSuccess) {
                this.smsSuccess = smsSuccess;
            }

            public void setSmsTotal(int smsTotal) {
                this.smsTotal = smsTotal;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setYear(int year) {
                this.year = year;
            }
        }
    }
}
