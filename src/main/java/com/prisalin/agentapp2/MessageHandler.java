package com.prisalin.agentapp2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread Handler whose callback can be dropped: after setCallback(null), messages still in
 * the queue are delivered to nobody.
 */
public class MessageHandler extends Handler {

    private Handler.Callback callback;

    public MessageHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback current = callback;
        if (current != null) {
            current.handleMessage(msg);
        }
    }
}
