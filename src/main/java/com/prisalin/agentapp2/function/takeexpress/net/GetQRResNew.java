/*
 * Same reply shape as GetQRRes, but with gzhQrCode, aggregationQrCodeUrl and alipayMailQrCodeUrl,
 * and with DataBean declared beside Response rather than inside it.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The store's QR code addresses, with the aggregated and Alipay ones.
 */
public class GetQRResNew extends ResponseBean<GetQRResNew.Response> {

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
    }

    /**
     * Because DataBean is a direct member of GetQRResNew, code refers to it as
     * GetQRResNew.DataBean, not through Response. It still needs no outer instance since it is
     * static.
     */
    public static class DataBean {
        private String gzhQrCode;
        private String aggregationQrCodeUrl;
        private String alipayMailQrCodeUrl;

        public String getGzhQrCode() {
            return gzhQrCode;
        }

        public String getAggregationQrCodeUrl() {
            return aggregationQrCodeUrl;
        }

        public String getAlipayMailQrCodeUrl() {
            return alipayMailQrCodeUrl;
        }
    }
}
