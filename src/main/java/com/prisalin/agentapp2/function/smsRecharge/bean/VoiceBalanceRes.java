/*
 * Models the reply with a store's remaining voice-notice count. The nested Response holds a code,
 * a message, a result flag and a DataBean whose single field gives the usable count.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * A store's voice-notice balance.
 */
public class VoiceBalanceRes extends ResponseBean<VoiceBalanceRes.Response> {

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
             * Usable voice count as an int, unlike the SMS balance, which is a string.
             */
            private int voiceCountUsable;

            public int getVoiceCountUsable() {
                return voiceCountUsable;
            }
        }
    }
}
