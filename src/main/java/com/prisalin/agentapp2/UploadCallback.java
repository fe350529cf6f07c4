package com.prisalin.agentapp2;

/**
 * Progress of clearing a photo queue: 0 started, 1 cleared (or failed), 2 uploads restarted.
 * requestCode below 0 silences it.
 */
public abstract class UploadCallback {
    public int requestCode;

    public abstract void onResult(int code);

    void onStatus(int code) {
        onResult(code);
    }
}
