/*
 * Response wrapper for obtaining a captcha. The nested Response carries error and success flags, a
 * reply code and a CaptchaGetIt payload. Unlike the check response, it has no message field.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class CaptchaRes extends ResponseBean<CaptchaRes.Response> {
    public static class Response {
        private boolean error;
        private String repCode;
        private boolean success;
        /**
         * Stays null when not set, so check it before reading the captcha data.
         */
        private CaptchaGetIt repData;

        public boolean isError() {
            return error;
        }

        public void setError(boolean error) {
            this.error = error;
        }

        public String getRepCode() {
            return repCode;
        }

        public void setRepCode(String repCode) {
            this.repCode = repCode;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public CaptchaGetIt getRepData() {
            return repData;
        }

        public void setRepData(CaptchaGetIt repData) {
            this.repData = repData;
        }
    }
}
