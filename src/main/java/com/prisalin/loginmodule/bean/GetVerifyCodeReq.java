package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetVerifyCodeReq extends RequestBean<GetVerifyCodeReq.Request> {
    /**
     * SMS code request. type names the purpose; captcha is only sent when a code is checked.
     */
    public static class Request {
        private String phone;
        private String type;
        private String captcha;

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

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }
    }
}
