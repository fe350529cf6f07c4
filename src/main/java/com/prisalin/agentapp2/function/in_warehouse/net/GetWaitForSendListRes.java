/*
 * Models a paged reply as ResponseBean's type argument. Response wraps a DataBean, which holds a
 * list of rows plus page and total counts. Each row describes one item with its agent, user,
 * company, phone, pick-up code, shipment id and creation time, and fields keep their Java defaults
 * when the reply leaves them out.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class GetWaitForSendListRes extends ResponseBean<GetWaitForSendListRes.Response> {


    public static class Response {

        private int code;
        private String message;
        private boolean result;
        /**
         * Null when the reply has no data, so rows should be read only after checking it.
         */
        private DataBean data;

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

            /**
             * pages and total are stored as reported, and each reads 0 when the reply leaves it
             * out. Nothing here ties them to each other or to the size of rows.
             */
            private int pages;
            private List<RowsBean> rows;
            private int total;

            public int getPages() {
                return pages;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public int getTotal() {
                return total;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public static class RowsBean {
                /**
                 * agentId and userId are ints here, while the matching request fields are Strings,
                 * so comparing the two needs a conversion.
                 */
                private int agentId;
                private String company;
                /**
                 * createTime is kept as a string, and nothing here parses it into a date.
                 */
                private String createTime;
                /**
                 * idx is an int taken from the reply and defaults to 0. It is not checked against
                 * the row's position in rows.
                 */
                private int idx;
                private String phone;
                private String pickUpCode;
                private String shipmentId;
                private int userId;

                public int getAgentId() {
                    return agentId;
                }

                public String getCompany() {
                    return company;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getIdx() {
                    return idx;
                }

                public String getPhone() {
                    return phone;
                }

                public String getPickUpCode() {
                    return pickUpCode;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public int getUserId() {
                    return userId;
                }

                public void setAgentId(int agentId) {
                    this.agentId = agentId;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setIdx(int idx) {
                    this.idx = idx;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public void setPickUpCode(String pickUpCode) {
                    this.pickUpCode = pickUpCode;
                }

                public void setShipmentId(String shipmentId) {
                    this.shipmentId = shipmentId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }
            }
        }
    }
}
