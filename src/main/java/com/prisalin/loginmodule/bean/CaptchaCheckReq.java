/*
 * Request for checking a captcha. The nested Request, used as the RequestBean payload type,
 * carries the captcha type, a token and pointJson. pointJson is stored as given, without building
 * or validating any JSON.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CaptchaCheckReq extends RequestBean<CaptchaCheckReq.Request> {
    public static class Request {
        private String captchaType;
        private String token;
        private String pointJson;

        public String getCaptchaType() {
            return captchaType;
        }

        public void setCaptchaType(String captchaType) {
            this.captchaType = captchaType;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPointJson() {
            return pointJson;
        }

        public void setPointJson(String pointJson) {
            this.pointJson = pointJson;
        }
    }
}
