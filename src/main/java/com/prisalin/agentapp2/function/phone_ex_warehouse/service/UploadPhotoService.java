/*
 * Foreground service that drives photo uploads on a timer. On creation it reads the interval,
 * starts a Timer, and calls tryStartUploads and processCompressQueue once right away. After that,
 * each tick posts message 1 to the handler, which calls startUploads and processCompressQueue.
 * onDestroy cancels the timer and clears the handler.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.MessageHandler;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.UploadController;
import com.prisalin.agentapp2.function.main.service.BaseForegroundService;

import java.util.Timer;
import java.util.TimerTask;

public class UploadPhotoService extends BaseForegroundService {
    private Context context;

    private Timer timer;
    private int period;
    /**
     * Only message 1, sent by the timer task, triggers the upload and compression passes.
     */
    private MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                UploadController.getInstance().startUploads();
                UploadController.getInstance().processCompressQueue();
            }
            return false;
        }
    });

    private void initService() {
        // The interval is in milliseconds and defaults to 5000; Timer.schedule rejects a value of
        // zero or less with IllegalArgumentException.
        period = PreferenceHelper.getInstance().getInt("key_time_upload_didan_jiange", 5000);
        context = getApplicationContext();
        startTimer();


        //启动时立即执行一次
        UploadController.getInstance().tryStartUploads();
        UploadController.getInstance().processCompressQueue();
    }

    private void startTimer() {
        timer = new Timer();

        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                // The field is copied to a local because onDestroy sets it to null; checking the
                // local avoids a NullPointerException between the check and the send.
                MessageHandler h = handler;
                if (h != null) {
                    h.sendMessage(message);
                }
            }
        };
        // Fixed-delay schedule: the first tick comes one period after start, and each later tick
        // is spaced from the end of the previous one.
        timer.schedule(task, period, period); // 延迟一个间隔后开始执行，之后以间隔时间执行
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.log("onCreate");
        initService();

    }

    @Override
    public void onDestroy() {
        LogUtils.log("onDestroy");

        // Cancelling first stops further ticks. Pending messages are then removed and the handler
        // is nulled, so a task already running skips sending.
        timer.cancel();
        timer = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("onStartCommand");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
