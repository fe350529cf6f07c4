/*
 * Holds a reply whose data is a list of authorization records, each with ids, a unit price, a
 * status and owing settings. Response carries the code, message and result flag next to that list.
 * DataBean's getters for company, courierName and unitPrice return "" whenever StringUtils.isEmpty
 * reports the field empty, so callers can show those three without a null check. The other
 * getters, including getMaxOweMoney, return the field exactly as stored.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

/**
 * 总代对快递员授权记录的列表
 */
public class SelectKdyByAgentNewRes extends ResponseBean<SelectKdyByAgentNewRes.Response> {

    public static class Response {

        private int code;
        private String message;
        private boolean result;
        /**
         * Here data is the list itself, not a paging wrapper as in ListShipByTimeRes. It may be
         * null when never set.
         */
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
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

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public static class DataBean {
            private long idx;
            private long courierId;
            /**
             * unitPrice and maxOweMoney are kept as strings, and nothing here parses them into
             * numbers.
             */
            private String unitPrice;
            private int status;
            private String maxOweMoney;
            /**
             * enableOwe is an int rather than a boolean, and this class defines no meaning for its
             * values.
             */
            private int enableOwe;
            private String company;
            private String courierName;

            public String getCompany() {
                // If StringUtils.isEmpty(company) is true, the getter answers "" instead of the
                // stored value. A stored "abc" comes back unchanged.
                if (StringUtils.isEmpty(company)) {
                    return "";
                }
                return company;
            }

            public long getCourierId() {
                return courierId;
            }

            public String getCourierName() {
                // The same "" fallback applies to courierName, so a display label never gets a
                // missing name from here.
                if (StringUtils.isEmpty(courierName)) {
                    return "";
                }
                return courierName;
            }

            public int getEnableOwe() {
                return enableOwe;
            }

            public long getIdx() {
                return idx;
            }

            public String getMaxOweMoney() {
                return maxOweMoney;
            }

            public int getStatus() {
                return status;
            }

            public String getUnitPrice() {
                // Same fallback for unitPrice, so code that parses the price must handle "" as
                // well as real numbers.
                if (StringUtils.isEmpty(unitPrice)) {
                    return "";
                }
                return unitPrice;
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

            public void setMaxOweMoney(String maxOweMoney) {
                this.maxOweMoney = maxOweMoney;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * The "" substitution happens only on read, so the field itself still holds whatever
             * was set, including null.
             */
            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }
        }
    }
}
