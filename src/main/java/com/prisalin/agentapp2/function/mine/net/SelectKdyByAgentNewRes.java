/*
 * Response model for a courier query: an outer code, message and result flag wrap a list of
 * courier entries. ResponseBean is parameterized with the Response class defined here, which is
 * the payload. Each DataBean holds ids, a name, a status, credit settings and a unit price for one
 * courier. Nothing here fills or checks the values; they arrive only through the setters.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class SelectKdyByAgentNewRes extends ResponseBean<SelectKdyByAgentNewRes.Response> {


    public static class Response {

        /**
         * code and result are stored separately, and nothing here keeps them consistent, so
         * callers read each one on its own.
         */
        private int code;
        private String message;
        private boolean result;
        /**
         * Stays null until setData runs, and getData hands it back as stored, so callers must
         * handle null as well as an empty list.
         */
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One courier entry. The numeric fields are primitives, so any value never set reads as 0.
         * company, courierName and unitPrice return "" whenever StringUtils.isEmpty reports them
         * empty, so display code gets a string without its own check.
         */
        public static class DataBean {

            private String company;
            /**
             * courierId and idx are longs here, while CourierManager takes entry ids as strings
             * and converts idx with StringUtils.toNumber before sending.
             */
            private long courierId;
            private String courierName;
            /**
             * An int flag, the same type CourierManager passes as enableOwe to checkCreditAmount,
             * updateKdyOwe and updateKdyStatus.
             */
            private int enableOwe;
            private long idx;
            private int status;
            private String unitPrice;
            private String maxOweMoney;

            public String getCompany() {
                if (StringUtils.isEmpty(company)) {
                    return "";
                } else {
                    return company;
                }
            }

            public long getCourierId() {
                return courierId;
            }

            public String getCourierName() {
                if (StringUtils.isEmpty(courierName)) {
                    return "";
                } else {
                    return courierName;
                }
            }

            public int getEnableOwe() {
                return enableOwe;
            }

            public long getIdx() {
                return idx;
            }

            public int getStatus() {
                return status;
            }

            public String getUnitPrice() {
                if (StringUtils.isEmpty(unitPrice)) {
                    return "";
                } else {
                    return unitPrice;
                }
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setCourierId(long courierId) {
                this.courierId = courierId;
            }

            public void setCourierName(String courierName) {
                this.courierName = courierName;
            }

            public void setEnableOwe(int enableOwe) {
                this.enableOwe = enableOwe;
            }

            public void setIdx(long idx) {
                this.idx = idx;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }

            /**
             * Unlike company, courierName and unitPrice, this getter has no empty-string fallback,
             * so it returns null when the field was never set.
             */
            public String getMaxOweMoney() {
                return maxOweMoney;
            }

            public void setMaxOweMoney(String maxOweMoney) {
                this.maxOweMoney = maxOweMoney;
            }
        }
    }
}
