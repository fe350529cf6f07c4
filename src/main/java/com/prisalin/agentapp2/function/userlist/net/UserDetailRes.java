/*
 * Response type for the user-detail query. The nested Response is the decoded body, with a success
 * flag, a numeric code, a message and the user's details as a UserInfoBean. Plain getters and
 * setters expose each field.
 */
package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.modulemarketbase.bean.ResponseBean;

public class UserDetailRes extends ResponseBean<UserDetailRes.Response> {
    public static class Response {
        /**
         * Success flag from the server, kept separate from the numeric code. Both are carried, so
         * neither one stands in for the other.
         */
        private boolean result;
        private int     code;
        private String  message;
        /**
         * User details, filled from the body's data field.
         */
        private UserInfoBean data;

        public int getCode() {
            return code;
        }

        public UserInfoBean getData() {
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

        public void setData(UserInfoBean data) {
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
