/*
 * Reply that groups express records by day. Response.data holds an overall total and a list of day
 * groups, and each group holds a day label, an orderSize and its orders as
 * GetTakeExpressListRes.Response.ListBean entries. All counts are stored values, not computed from
 * the lists.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class GetTakeExpressListByDayRes extends ResponseBean<GetTakeExpressListByDayRes.Response> {
    public static class Response {
        private int code;
        /**
         * data is null unless set, and code and result default to 0 and false.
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

        public static class DataBean {
            private List<OrderListBean> orderList;
            /**
             * total is stored on its own. With two day groups of orderSize 3 and 2, getTotal still
             * returns whatever was set, not 5.
             */
            private int total;

            public List<OrderListBean> getOrderList() {
                return orderList;
            }

            public int getTotal() {
                return total;
            }

            public void setOrderList(List<OrderListBean> orderList) {
                this.orderList = orderList;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * One day's group: day is a text label, and orders holds that day's records in list
             * order.
             */
            public static class OrderListBean {
                private String day;
                /**
                 * orderSize is independent of orders. getOrderSize may differ from
                 * getOrders().size(), and it reads 0 when unset while orders stays null.
                 */
                private int orderSize;
                private List<GetTakeExpressListRes.Response.ListBean> orders;

                public String getDay() {
                    return day;
                }

                public int getOrderSize() {
                    return orderSize;
                }

                public List<GetTakeExpressListRes.Response.ListBean> getOrders() {
                    return orders;
                }

                public void setDay(String day) {
                    this.day = day;
                }

                public void setOrderSize(int orderSize) {
                    this.orderSize = orderSize;
                }

                public void setOrders(List<GetTakeExpressListRes.Response.ListBean> orders) {
                    this.orders = orders;
                }
            }
        }
    }
}
