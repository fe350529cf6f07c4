/*
 * Typed response for the pick-code check: ResponseBean is bound to the nested Response, which
 * holds an int code, a boolean result, a message and a Data payload. Data reports two separate
 * repeat checks, each as a flag with its own message, and carries a serial number. A reader should
 * test result and a non-null data before it uses the flags, the same pattern ProblemDetailActivity
 * follows with its own response type. Fields left out of the payload keep Java defaults: false, 0
 * or null.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class PickCodeCheckRes extends ResponseBean<PickCodeCheckRes.Response> {
    public static class Response {

        private int code;
        /**
         * Null when the payload has no data, so callers must check it before reading any repeat
         * flag.
         */
        private Data data;
        private boolean result;
        private String message;

        public int getCode() {
            return code;
        }

        public Data getData() {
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

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public static class Data {

            /**
             * Paired with numberRepeatMessage, but the two are set separately, so nothing here
             * keeps the flag and the text in step.
             */
            private boolean numberRepeat;
            private String numberRepeatMessage;
            /**
             * Paired with pickCodeRepeatMessage in the same way; either check can be true while
             * the other is false.
             */
            private boolean pickCodeRepeat;
            private String pickCodeRepeatMessage;
            /**
             * A serial number carried in the reply payload, separate from the one sent in
             * PickCodeCheckReq.
             */
            private String serialNumber;

            public String getNumberRepeatMessage() {
                return numberRepeatMessage;
            }

            public String getPickCodeRepeatMessage() {
                return pickCodeRepeatMessage;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public boolean isNumberRepeat() {
                return numberRepeat;
            }

            public boolean isPickCodeRepeat() {
                return pickCodeRepeat;
            }

            public void setNumberRepeat(boolean numberRepeat) {
                this.numberRepeat = numberRepeat;
            }

            public void setNumberRepeatMessage(String numberRepeatMessage) {
                this.numberRepeatMessage = numberRepeatMessage;
            }

            public void setPickCodeRepeat(boolean pickCodeRepeat) {
                this.pickCodeRepeat = pickCodeRepeat;
            }

            public void setPickCodeRepeatMessage(String pickCodeRepeatMessage) {
                this.pickCodeRepeatMessage = pickCodeRepeatMessage;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }
        }
    }
}
