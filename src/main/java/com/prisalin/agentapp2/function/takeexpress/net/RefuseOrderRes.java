package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Response to a refuse request, carrying a code, a message, a result flag and a data object.
 */
public class RefuseOrderRes extends ResponseBean<RefuseOrderRes.Response> {

    public static class Response {

        /**
         * code and result are primitives. If they are never set they read 0 and false, which
         * cannot be told apart from values the server sent explicitly.
         */
        private int code;
        /**
         * This field is typed as AcceptOrderRes's DataBean, not the DataBean nested below. Any
         * change to that class changes what this field holds.
         */
        private AcceptOrderRes.Response.DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public AcceptOrderRes.Response.DataBean getData() {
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

        public void setData(AcceptOrderRes.Response.DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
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

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }
        }
    }
}
