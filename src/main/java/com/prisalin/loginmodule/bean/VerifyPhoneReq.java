/*
 * Data holder for a phone verification request: the nested Request carries a phone number, a type
 * string and a verification code, each null until set and never format-checked. VerifyPhoneReq
 * binds Request as RequestBean's type argument.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class VerifyPhoneReq extends RequestBean<VerifyPhoneReq.Request>  {
    public static class Request{
        private String phone;
        private String type;
        private String verifyCode;

        public String getPhone() {
            return phone;
        }

        public String getType() {
            return type;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
