/*
 * Holds the SMS-code login request, whose payload is the nested Request that the RequestBean base
 * carries. Its three strings are filled by the setters before the request is sent.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class VerifyLoginReq extends RequestBean<VerifyLoginReq.Request> {
    /**
     * SMS-code login: the phone twice and the code the user received.
     */
    public static class Request {
        /**
         * Set phone and mobile to the same number; the request carries them as two separate
         * fields.
         */
        private String phone;
        private String mobile;
        private String captcha;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }
    }
}
