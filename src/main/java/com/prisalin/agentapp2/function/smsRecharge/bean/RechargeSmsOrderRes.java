/*
 * Models the reply to creating an SMS package order. The nested Response holds a code, a message,
 * a result flag and a DataBean with two strings: payInfo, which is handed to the payment step, and
 * recordId, which identifies the created order record.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Description:创建短信订单的结果：支付参数与订单记录号
 */
public class RechargeSmsOrderRes extends ResponseBean<RechargeSmsOrderRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Holds payInfo and recordId; it may be missing when result is false.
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
             * Payment parameters passed as-is to the payment step.
             */
            private String payInfo;
            /**
             * Id of the order record, kept to refer to this purchase later.
             */
            private String recordId;

            public String getPayInfo() {
                return payInfo;
            }

            public String getRecordId() {
                return recordId;
            }

            public void setPayInfo(String payInfo) {
                this.payInfo = payInfo;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }
        }
    }
}
