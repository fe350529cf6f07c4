/*
 * Wraps the detail reply in a Response whose data field reuses the list row type
 * GetShopOrderListRes.Response.ListBean. One order parsed here therefore has exactly the shape of
 * one list row, and any change to ListBean changes both replies. code, message and result are
 * plain status fields that default to 0, null and false.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Description : 订单详情
 */
public class GetShopOrderDetailRes extends ResponseBean<GetShopOrderDetailRes.Response> {

    public static class Response {

        private int code;
        /**
         * Stays null when the reply carries no order, so check it before reading.
         */
        private GetShopOrderListRes.Response.ListBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public GetShopOrderListRes.Response.ListBean getData() {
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

        public void setData(GetShopOrderListRes.Response.ListBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
