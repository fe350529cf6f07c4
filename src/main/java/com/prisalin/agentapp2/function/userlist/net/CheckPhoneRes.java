package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The customer known under a phone number.
 */
public class CheckPhoneRes extends ResponseBean<CheckPhoneRes.Response> {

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

        public static class DataBean {
            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
