/*
 * Models the reply to creating a voice-package order. It has the same shape as the SMS order
 * reply: a code, a message, a result flag and a DataBean holding the payment parameters and the
 * order's record id, all exposed through getters.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * A new voice-package order: the payment parameters and the order's record id.
 */
public class RechargeVoiceOrderRes extends ResponseBean<RechargeVoiceOrderRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Read only after result is true, since a failed order may carry no data.
         */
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
            private String payInfo;
            private String recordId;

            public String getPayInfo() {
                return payInfo;
            }

            public String getRecordId() {
                return recordId;
            }
        }
    }
}
