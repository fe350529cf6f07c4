/*
 * Holds the reply to an SMS resend. Its code is a String rather than the int used by
 * InformationDelRes and NoticeDetailRes, so comparisons against it are string comparisons.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to resending an SMS notice; code is the server's code as text.
 */
public class SendReSendRes extends ResponseBean<SendReSendRes.SendReSendResponse> {
    /**
     * There is no data field; the reply only reports through result, code and message whether the
     * resend went through.
     */
    public static class SendReSendResponse {
        private String code;
        private String message;
        private boolean result;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
