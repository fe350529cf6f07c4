/*
 * Holds the parsed answer to a re-upload of failed scans, with only code, message and result.
 * Unset fields keep Java defaults, so result reads false.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to uploading failed scans again.
 */
public class ReUploadRes extends ResponseBean<ReUploadRes.Response> {

    /**
     * There is no data object, so success is read only from result and code.
     */
    public static class Response {

        private int code;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }
    }
}
