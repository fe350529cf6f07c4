/*
 * Reply bean for one page of parcels. DeliveryResponse carries the status and a DataBean, and
 * DataBean carries rows, this page's parcels as OrderDetailInfo, and total, the count across all
 * pages. The two differ: with 45 parcels and pages of 20, the third page has 5 rows while total
 * stays 45. Fields have plain getters and setters, and rows is null when absent.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Reply to queryShipList: one page of the store's parcels in a delivery state, and their total.
 */
public class DeliveryRes extends ResponseBean<DeliveryRes.DeliveryResponse> {
    public static class DeliveryResponse {
        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private List<OrderDetailInfo> rows;
            /**
             * Covers every page, so comparing it with the rows loaded so far tells whether more
             * pages remain.
             */
            private int total;

            public List<OrderDetailInfo> getRows() {
                return rows;
            }

            public void setRows(List<OrderDetailInfo> rows) {
                this.rows = rows;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }
}
