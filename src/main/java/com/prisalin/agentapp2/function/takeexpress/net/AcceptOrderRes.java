package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of accepting a pick-up order: result and code tell whether it was taken, data names the
 * order and the waybill it got.
 */
public class AcceptOrderRes extends ResponseBean<AcceptOrderRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String orderId;
            private String shipId;

            public String getOrderId() {
                return orderId;
            }

            public String getShipId() {
                return shipId;
            }
        }
    }
}
