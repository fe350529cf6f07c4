/*
 * Carries recognizer callbacks onto the activity's UI thread: an error posts
 * ShowRecognizeErrorRunnable, and a result clears the shared error slot and posts
 * ShowIdCardResultRunnable.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import com.pelrofen.vpusixcard.sdk.CommonUtil;
import com.pelrofen.vpusixcard.sdk.IRecogStatusListener;

class RecognizeStatusListener implements IRecogStatusListener {
    final RecognizeTask task;
    /**
     * The same array whose element 0 doInBackground returns; writing 0 marks success if the
     * callback runs before that return.
     */
    final int[] errorHolder;
    final long startTime;

    RecognizeStatusListener(RecognizeTask task, int[] errorHolder, long startTime) {
        this.task = task;
        this.errorHolder = errorHolder;
        this.startTime = startTime;
    }

    @Override
    public void onRecognizeError(int errorCode) {
        String msg = "识别失败" + errorCode + ","
                + CommonUtil.commentMsgRecg(
                errorCode);
        task.activity.runOnUiThread(
                new ShowRecognizeErrorRunnable(this, errorCode));
    }

    @Override
    public void onRecognizeIDCardFront(final String frontIDCardEntity,
                                       final String trimpath) {
        errorHolder[0] = 0;
        task.activity.runOnUiThread(
                new ShowIdCardResultRunnable(this, frontIDCardEntity, trimpath));
    }
}
