/*
 * Holds the parsed answer of the update check: an envelope body with a success flag, a message and
 * one release record. BodyBean only exposes what was filled in. DataBean also has setters, so app
 * code can build or change a release record itself. Callers should check success, then data, then
 * hasData before reading release fields.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of the update service: the newest release when it is newer than the caller's.
 */
public class AppUpdateInfoRes extends ResponseBean<AppUpdateInfoRes.BodyBean> {

    /**
     * Fields that were never set keep Java defaults: success false, message and data null. A
     * missing data object must be checked before use.
     */
    public static class BodyBean {

        private boolean success;
        private String message;
        private DataBean data;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * versionCode is numeric text; forceUpdate 1 means the user may not skip it. hasData tells
         * a real release from an empty one made when the service could not be asked.
         */
        public static class DataBean {

            /**
             * The version code is kept as text, so it must be parsed before it can be compared
             * with the installed version code.
             */
            private String versionCode;
            private String versionName;
            private String versionComment;
            private String packageUrl;
            /**
             * Defaults to 0 when unset, which is read as a release the user may skip.
             */
            private int forceUpdate;
            /**
             * Defaults to false, so a freshly built DataBean counts as empty until
             * setHasData(true) is called.
             */
            private boolean hasData;

            public String getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }

            public String getVersionName() {
                return versionName;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }

            public String getVersionComment() {
                return versionComment;
            }

            public void setVersionComment(String versionComment) {
                this.versionComment = versionComment;
            }

            public String getPackageUrl() {
                return packageUrl;
            }

            public void setPackageUrl(String packageUrl) {
                this.packageUrl = packageUrl;
            }

            public int getForceUpdate() {
                return forceUpdate;
            }

            public void setForceUpdate(int forceUpdate) {
                this.forceUpdate = forceUpdate;
            }

            public boolean isHasData() {
                return hasData;
            }

            public void setHasData(boolean hasData) {
                this.hasData = hasData;
            }
        }
    }
}
