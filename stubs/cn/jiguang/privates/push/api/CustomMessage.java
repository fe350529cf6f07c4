// Stand-in for the JPush private-cloud SDK (not served): a pass-through message.
package cn.jiguang.privates.push.api;

import android.os.Bundle;

public class CustomMessage {
    private String messageId;
    private String title;
    private String content;
    private String contentType;
    private Bundle extras;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getContentType() { return contentType; }
    public Bundle getExtras() { return extras; }
}
