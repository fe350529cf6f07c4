package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to moving parcels to another shelf (one or a batch). code -5 asks for an SMS recharge.
 */
public class MovePackRes extends ResponseBean<MovePackRes.Response> {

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
