package com.prisalin.agentapp2.function.address.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Code 0: the real-name check is passed; otherwise message says what is missing.
 */
public class CheckIsShimingRenzhengRes extends ResponseBean<CheckIsShimingRenzhengRes.Response> {

    public static class Response {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
