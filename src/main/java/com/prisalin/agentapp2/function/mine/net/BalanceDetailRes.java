/*
 * Mirrors a paged balance-detail reply as the ResponseBean type argument. The outer
 * BalanceDetailResponse puts a status code, a message and a result flag beside a DataBean, and
 * DataBean carries page and total counts plus a list of RowsBean rows, each made of string values.
 * Every class is a plain holder with no logic, so values arrive through setters and are read back
 * unchanged.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class BalanceDetailRes extends ResponseBean<BalanceDetailRes.BalanceDetailResponse> {

    public static class BalanceDetailResponse {

        /**
         * code and result are primitives, so before any setter runs they read 0 and false rather
         * than null.
         */
        private int code;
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

        public static class DataBean {

            private int pages;
            private int total;
            /**
             * rows is null until setRows runs, and getRows hands back the stored list itself, so
             * changes made through the returned list show up here.
             */
            private List<RowsBean> rows;

            public int getPages() {
                return pages;
            }

            public int getTotal() {
                return total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public static class RowsBean {

                private String agentId;
                private String incomeType;
                private String paymentTime;
                /**
                 * Amount and payment time are kept as strings, so any arithmetic or date handling
                 * needs parsing by the caller.
                 */
                private String totalAmount;

                public String getAgentId() {
                    return agentId;
                }

                public String getIncomeType() {
                    return incomeType;
                }

                public String getPaymentTime() {
                    return paymentTime;
                }

                public String getTotalAmount() {
                    return totalAmount;
                }

                public void setAgentId(String agentId) {
                    this.agentId = agentId;
                }

                public void setIncomeType(String incomeType) {
                    this.incomeType = incomeType;
                }

                public void setPaymentTime(String paymentTime) {
                    this.paymentTime = paymentTime;
                }

                public void setTotalAmount(String totalAmount) {
                    this.totalAmount = totalAmount;
                }
            }
        }
    }

}
