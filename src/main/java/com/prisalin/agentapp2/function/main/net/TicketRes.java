/*
 * Holds the parsed answer with yesterday's counts: an envelope of result, code and message, and a
 * data object with three counts.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Yesterday's counts: parcels picked up, arrived and gone out, as text.
 */
public class TicketRes extends ResponseBean<TicketRes.TicketResponse> {

    public static class TicketResponse {

        /**
         * Defaults to false when absent, so an answer without it reads as failed.
         */
        private boolean result;
        private int code;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * The counts arrive as text and may be null. Callers must check them, and parse them
         * before doing any arithmetic.
         */
        public static class DataBean {

            private String pick;
            private String arrive;
            private String out;

            public String getPick() {
                return pick;
            }

            public String getArrive() {
                return arrive;
            }

            public String getOut() {
                return out;
            }
        }
    }
}
