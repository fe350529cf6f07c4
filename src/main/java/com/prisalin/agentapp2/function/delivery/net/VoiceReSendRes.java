/*
 * Holds the reply to a voice resend. Its code is a String rather than an int, so comparisons
 * against it are string comparisons.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to resending a voice notice; code is the server's code as text.
 */
public class VoiceReSendRes extends ResponseBean<VoiceReSendRes.VoiceReSendResponse> {
    /**
     * There is no data field; the reply only reports through result, code and message whether the
     * voice resend went through.
     */
    public static class VoiceReSendResponse {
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
