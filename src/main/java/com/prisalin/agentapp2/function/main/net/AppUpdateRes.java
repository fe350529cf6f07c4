/*
 * Holds the parsed answer to a version query: a status envelope of code, message and result, with
 * one version record.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The newest version of the app and what it brings.
 */
public class AppUpdateRes extends ResponseBean<AppUpdateRes.Response> {

    /**
     * With no values filled in, code is 0, result is false, and message and data are null.
     */
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * version is plain text with no parsing here, so comparing it with the installed version
         * is up to the caller.
         */
        public static class DataBean {
            private String version;
            private String versionComment;

            public String getVersion() {
                return version;
            }

            public String getVersionComment() {
                return versionComment;
            }
        }
    }
}
