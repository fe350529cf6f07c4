/*
 * Reply shape holding a status code, a message and a result flag, plus data holding a list of
 * OrdersInfoBean, each with an order id, an order number, a real price and a supplier id. Unlike
 * the order types in SureOrderReq, none of these classes implements Serializable.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class SureOrderRes extends ResponseBean<SureOrderRes.Response> {

    public static class Response  {

        private int code;
        /**
         * A new instance holds null here, 0 in code and false in result until they are set, so a
         * reader must check data for null before reading ordersInfo.
         */
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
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

        public static class DataBean {
            /**
             * This may also be null or empty, so callers should check it before indexing, since
             * reading get(0) of an empty list throws IndexOutOfBoundsException.
             */
            private List<OrdersInfoBean> ordersInfo;

            public List<OrdersInfoBean> getOrdersInfo() {
                return ordersInfo;
            }

            public void setOrdersInfo(List<OrdersInfoBean> ordersInfo) {
                this.ordersInfo = ordersInfo;
            }

            public static class OrdersInfoBean {

                private String idx;
                private String orderNum;
                private double realPrice;
                /**
                 * This is a String here, although SureOrderReq's OrdersBean sends supplierIdx as
                 * an int. Comparing the two needs Integer.parseInt or String.valueOf, for example
                 * "7" against 7.
                 */
                private String supplierIdx;

                public String getIdx() {
                    return idx;
                }

                public void setIdx(String idx) {
                    this.idx = idx;
                }

                public String getOrderNum() {
                    return orderNum;
                }

                public void setOrderNum(String orderNum) {
                    this.orderNum = orderNum;
                }

                public double getRealPrice() {
                    return realPrice;
                }

                public void setRealPrice(double realPrice) {
                    this.realPrice = realPrice;
                }

                public String getSupplierIdx() {
                    return supplierIdx;
                }

                public void setSupplierIdx(String supplierIdx) {
                    this.supplierIdx = supplierIdx;
                }
            }
        }
    }

}
