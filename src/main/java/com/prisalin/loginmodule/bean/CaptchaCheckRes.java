/*
 * Response wrapper for the captcha check. The nested Response holds error and success flags, a
 * reply code and message, and a CaptchaCheckIt with the check data.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class CaptchaCheckRes extends ResponseBean<CaptchaCheckRes.Response> {
    public static class Response {
        private boolean error;
        private String repCode;
        private String repMsg;
        /**
         * May be null when the response did not fill it. The check outcome is
         * CaptchaCheckIt.isResult, which is separate from this response's own success flag.
         */
        private CaptchaCheckIt repData;
        private boolean success;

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

        public String getRepMsg() {
            return repMsg;
        }

        public void setRepMsg(String repMsg) {
            this.repMsg = repMsg;
        }

        public CaptchaCheckIt getRepData() {
            return repData;
        }

        public void setRepData(CaptchaCheckIt repData) {
            this.repData = repData;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
