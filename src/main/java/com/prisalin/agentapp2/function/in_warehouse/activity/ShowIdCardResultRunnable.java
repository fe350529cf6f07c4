/*
 * Runs on the UI thread through runOnUiThread and forwards the recognizer result, the path and the
 * listener's start time to RecognizeTask.showIdCardResult, so parsing and setWaybillInfo happen
 * there.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

class ShowIdCardResultRunnable implements Runnable {
    final RecognizeStatusListener listener;
    final String frontIdCardEntity;
    final String trimPath;

    ShowIdCardResultRunnable(RecognizeStatusListener listener, String frontIdCardEntity, String trimPath) {
        this.listener = listener;
        this.frontIdCardEntity = frontIdCardEntity;
        this.trimPath = trimPath;
    }

    @Override
    public void run() {
        listener.task.showIdCardResult(frontIdCardEntity, trimPath, listener.startTime);
    }
}
