/*
 * Models the reply to a shipment check as ResponseBean's type argument: an outer Response with a
 * numeric code, a message and a result flag, plus a nested Data for the shipment. The outer code
 * is an int, while Data has its own code and message as strings, so a reader has two status layers
 * to consult. Fields keep their Java defaults when the reply leaves them out.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class CheckSpecialShipRes2 extends ResponseBean<CheckSpecialShipRes2.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Null when the reply has no data object, so callers check it before reading the shipment
         * fields.
         */
        private Data data;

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
             * A second code and message inside the data. They are kept apart from Response's int
             * code and message, and neither pair is derived from the other.
             */
            private String code;
            private String message;
            private String shipId;
            /**
             * tikTokTag and type are passed through as strings, and nothing here restricts their
             * values.
             */
            private String tikTokTag;

            private String type;
            /**
             * A primitive, so a missing value reads as false.
             */
            private boolean forbidArrive;

            public String getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }

            public String getShipId() {
                return shipId;
            }


            public String getTikTokTag() {
                return tikTokTag;
            }

            public String getType() {
                return type;
            }

            public boolean isForbidArrive() {
                return forbidArrive;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setForbidArrive(boolean forbidArrive) {
                this.forbidArrive = forbidArrive;
            }


            public void setMessage(String message) {
                this.message = message;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setTikTokTag(String tikTokTag) {
                this.tikTokTag = tikTokTag;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
