// Stand-in for the Getui push SDK (not served): a pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    /**
     * Never set here: getters give null, unlike SDK messages.
     */
    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;
    private byte[] payload;

    public String getAppid() { return appid; }
    public String getTaskId() { return taskId; }
    public String getMessageId() { return messageId; }
    public String getPkgName() { return pkgName; }
    public String getClientId() { return clientId; }
    public byte[] getPayload() { return payload; }
}
