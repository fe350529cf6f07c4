package com.obsalor.android.ui;

/**
 * The pushed message JGXReceiver reads from a custom message's extras: its type, title and text.
 */
public class PushMessage {
    private String pushType;
    private String title;
    private String content;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
