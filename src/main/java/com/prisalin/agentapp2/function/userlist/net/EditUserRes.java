package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class EditUserRes extends ResponseBean<EditUserRes.Response> {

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
