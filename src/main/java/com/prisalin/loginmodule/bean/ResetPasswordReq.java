/*
 * Carries a phone, a type string and a password as the Request payload of the generic RequestBean;
 * each field is stored as set, with no checks, and stays null when unset.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ResetPasswordReq extends RequestBean<ResetPasswordReq.Request> {
    /**
     * Second step of the password reset: the new, encoded password.
     */
    public static class Request {
        private String phone;
        /**
         * A free string; this class gives its values no meaning.
         */
        private String type;
        private String password;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
