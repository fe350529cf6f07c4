/*
 * Carries a picture-upload request as three plain properties: image text, a target path and a
 * needDateSeparator flag, which is false until set, with no validation or transformation.
 */
package com.prisalin.agentapp2.send.net;

public class SendUploadPicReq {
    private String image;
    private String path;
    private boolean needDateSeparator;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isNeedDateSeparator() {
        return needDateSeparator;
    }

    public void setNeedDateSeparator(boolean needDateSeparator) {
        this.needDateSeparator = needDateSeparator;
    }
}
