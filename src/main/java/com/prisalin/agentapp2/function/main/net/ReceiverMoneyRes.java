/*
 * Holds the parsed answer to a request for an online payment order. It returns the order number
 * and the QR code text, inside a code, message and result envelope.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * A payment order for a fee collected online: the text of the QR code the payer scans.
 */
public class ReceiverMoneyRes extends ResponseBean<ReceiverMoneyRes.Response> {

    /**
     * data is null when the answer has no order, so check it before reading the QR text.
     */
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

            /**
             * Order number as text, for matching later payment status to this order.
             */
            private String orderNo;
            /**
             * The text to encode into the QR image the payer scans. No image is built here.
             */
            private String qrCode;

            public String getOrderNo() {
                return orderNo;
            }

            public String getQrCode() {
                return qrCode;
            }
        }
    }
}
