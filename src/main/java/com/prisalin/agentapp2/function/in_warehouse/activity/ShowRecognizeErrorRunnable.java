/*
 * Posted to the UI thread by RecognizeStatusListener.onRecognizeError, because a Toast needs a
 * Looper thread. It shows a short toast with the error code and the message
 * CommonUtil.commentMsgRecg gives for that code.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.widget.Toast;

import com.pelrofen.vpusixcard.sdk.CommonUtil;

class ShowRecognizeErrorRunnable implements Runnable {
    final RecognizeStatusListener listener;
    final int errorCode;

    ShowRecognizeErrorRunnable(RecognizeStatusListener listener,
                               int errorCode
    ) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override public void run() {
        Toast.makeText(listener.task.activity,
                "识别失败->" + errorCode + "\nMsg:" + CommonUtil.commentMsgRecg(
                        errorCode), Toast.LENGTH_SHORT).show();
    }
}
