package com.prisalin.remote_log;

import android.content.Context;

import com.prisalin.agentapp2.LogUtils;

/**
 * The remote-log settings of the app: the log service's address and keys, the user the logs belong
 * to, the push registration id the service reaches this device by, and the token the service's
 * key check gave.
 */
public final class RemoteLog {

    public static final RemoteLog INSTANCE = new RemoteLog();

    private String encryptKey = "";
    private String encryptIv = "";
    private String baseUserId = "";
    private String userId = "";
    private String customUserId = "";
    private String pushAppKey = "";
    private String appName = "";
    private String uploadUrl = "";
    private String verifyToken = "";
    private String registrationId = "";
    private String lastCommand = "";

    private RemoteLog() {
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getEncryptIv() {
        return encryptIv;
    }

    public String getBaseUserId() {
        return baseUserId;
    }

    public String getUserId() {
        return userId;
    }

    /** The logged-in user; logs and the device's serial number carry it from now on. */
    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId == null ? "" : customUserId;
        this.userId = this.customUserId;
    }

    public String getPushAppKey() {
        return pushAppKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public void bindRegistrationId(Context context, String registrationId) {
        this.registrationId = registrationId == null ? "" : registrationId;
        LogUtils.log("RemoteLog bind " + this.registrationId);
    }

    /**
     * A command of the log service that came as a custom push message; kept until the next one.
     */
    public void handleCustomMessage(Context context, String contentType, String content) {
        lastCommand = content == null ? "" : content;
        LogUtils.log("RemoteLog command " + contentType + ": " + lastCommand);
    }

}
