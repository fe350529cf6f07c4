package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;

/**
 * One share of a title, text, link and picture link: show() hands it to the system's share sheet
 * (the text followed by the link), as no share SDK's platforms answer here.
 */
public class ShareBuilder {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;

    /** Starts a new share: clears what an earlier one set. */
    public void prepare() {
        title = titleUrl = text = imageUrl = url = null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        String link = url != null ? url : titleUrl;
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (link != null && !link.isEmpty()) {
            body.append(body.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (imageUrl != null) {
            send.putExtra("imageUrl", imageUrl);
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
