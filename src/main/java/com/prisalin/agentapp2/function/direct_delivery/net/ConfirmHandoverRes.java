/*
 * Reply body for a parcel handover confirmation that carries only code, message and result through
 * getters, with no data payload.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * 包裹确认交接响应
 */
public class ConfirmHandoverRes extends ResponseBean<ConfirmHandoverRes.Response> {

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
