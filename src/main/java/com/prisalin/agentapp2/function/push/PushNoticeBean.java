/*
 * Holds a notice push that JsonUtils.fromJson builds from the data field in YDPushIntentService.
 * It has only getters, so every value comes from parsing.
 */
package com.prisalin.agentapp2.function.push;

/**
 * description：推送通知实体
 */

public  class PushNoticeBean {
    /**
     * msgId is the MsgID extra the notification opens with, and its hash becomes the notification
     * id.
     */
    private String msgId;

    private String createTime;

    private String businessType;

    /**
     * Null when the JSON has no detail. Both recordNotice and showNotification check for that
     * before use.
     */
    private  PushDetail detail;

    private String type;

    public String getBusinessType() {
        return businessType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public  PushDetail getDetail() {
        return detail;
    }

    public  String getType() {
        return type;
    }

    /**
     * The notice's text, its picture and its link.
     */
    public static class PushDetail {
        private String content;
        private String picurl;
        private String url;

        public String getContent() {
            return content;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getUrl() {
            return url;
        }
    }
}
