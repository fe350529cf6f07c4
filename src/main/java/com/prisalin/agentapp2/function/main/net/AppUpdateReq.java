/*
 * Holds the payload of the update request, wrapped in the shared request envelope. The caller
 * fills Request through its setters, including an optional TagsBean, and hands it to the envelope.
 * Every field is text except tags, and any field left unset stays null.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Asks the update service for a release newer than versioncode, or reports the device to it.
 */
public class AppUpdateReq extends RequestBean<AppUpdateReq.Request> {

    /**
     * Field names such as versioncode and app_id are spelled as they stand. They are likely the
     * keys of the sent payload, so renaming them may change the request.
     */
    public static class Request {

        /**
         * Lower-case versioncode here, unlike versionCode in the update answer. The two names are
         * separate fields.
         */
        private String versioncode;
        private String appKey;
        private String utdId;
        private String os;
        private String app_id;
        /**
         * May stay null when no grey release applies.
         */
        private TagsBean tags;

        public String getVersioncode() {
            return versioncode;
        }

        public void setVersioncode(String versioncode) {
            this.versioncode = versioncode;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getUtdId() {
            return utdId;
        }

        public void setUtdId(String utdId) {
            this.utdId = utdId;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public TagsBean getTags() {
            return tags;
        }

        public void setTags(TagsBean tags) {
            this.tags = tags;
        }
    }

    /** Grey-release tags: graycode is the store the release is tried on first. */
    public static class TagsBean {

        /**
         * Text; null unless set.
         */
        private String graycode;

        public String getGraycode() {
            return graycode;
        }

        public void setGraycode(String graycode) {
            this.graycode = graycode;
        }
    }
}
