package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class MineEarningsRes extends ResponseBean<MineEarningsRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private String data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public String getData() {
            return data;
        }
    }
}
