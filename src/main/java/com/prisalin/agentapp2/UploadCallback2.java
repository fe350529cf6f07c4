package com.prisalin.agentapp2;

/**
 * The end of a picture upload: code 0 is success, then the picture's URL (or an error message).
 * The uploader calls onResult; a screen overrides whichever of the three names it uses.
 */
public abstract class UploadCallback2 {

    public void onResult(int code, ImageUploader.UploadResult result, String message) {
        onUploadResult(code, result, message);
    }

    public void onUploadResult(int code, ImageUploader.UploadResult result, String message) {
        onUploaded(code, result, message);
    }

    public void onUploaded(int code, ImageUploader.UploadResult result, String message) {
    }
}
