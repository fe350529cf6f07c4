/*
 * Reply carrying the store's QR code addresses: two strings, gzhQrCode and xcxQrCode, inside Data
 * nested in Response, read through getters only.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The store's QR code addresses.
 */
public class GetQRRes extends ResponseBean<GetQRRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * data stays null until filled; check it before reading either address, and treat each
         * address as possibly null on its own.
         */
        private Data data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public Data getData() {
            return data;
        }

        public static class Data {
            private String gzhQrCode;
            private String xcxQrCode;

            public String getGzhQrCode() {
                return gzhQrCode;
            }

            public String getXcxQrCode() {
                return xcxQrCode;
            }
        }
    }
}
