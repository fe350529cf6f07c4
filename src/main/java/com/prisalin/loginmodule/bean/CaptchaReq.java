/*
 * Request for obtaining a captcha. Its nested Request, used as the RequestBean payload type,
 * carries only the captcha type string.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CaptchaReq extends RequestBean<CaptchaReq.Request> {
    public static class Request {
        private String captchaType;

        public String getCaptchaType() {
            return captchaType;
        }

        public void setCaptchaType(String captchaType) {
            this.captchaType = captchaType;
        }
    }
}
