package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of changing a pick-up order's weight, size, price or remark.
 */
public class UpdateOrderInfoRes extends ResponseBean<UpdateOrderInfoRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }
    }
}
