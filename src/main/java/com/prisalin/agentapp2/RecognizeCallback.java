package com.prisalin.agentapp2;

/** Text recognised from speech (or a picture), handed to the screen that asked for it. */
public abstract class RecognizeCallback {

    public abstract void onSuccess(String text);

    /** 识别出错 */
    public void onFail() {
    }
}
