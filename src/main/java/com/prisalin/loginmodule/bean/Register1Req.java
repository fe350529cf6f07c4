package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * First step of registration: phone, password and SMS code.
 */
public class Register1Req extends RequestBean<Register1Req.Request> {

    public static class Request {
        private String phone;
        private String password;
        private String verifyCode;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
