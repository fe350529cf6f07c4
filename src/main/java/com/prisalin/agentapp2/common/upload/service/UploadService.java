/*
 * Background service that, once created, triggers a scan upload every five minutes. A Timer thread
 * posts a message with what set to 1 to a MessageHandler. The handler's callback then builds a
 * fresh ScanUploader from the application context and calls upload(). The timer is cancelled in
 * onDestroy, which ends any further triggers.
 */
package com.prisalin.agentapp2.common.upload.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prisalin.agentapp2.MessageHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 该服务为本地操作信息上传的定时服务，
 * 按设定的间隔时间定时触发扫描数据的上传动作
 */
public class UploadService extends ServiceBase {
    
    // 定义定时器，便于停止
    private Timer timer;
    // 间隔时间
    private int intervalMillis;
    // 上下文对象,全局
    private Context context;
    
    private MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            
            // Only what == 1 starts an upload; other messages are ignored, and returning false
            // leaves the message marked as not handled by this callback.
            if (msg.what == 1) {
                // 定时任务自动上传
                ScanUploader uploader = new ScanUploader(context);
                uploader.upload();
            }
            return false;
        }
    });
    
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化定时器
        timer = new Timer();
        // 设置扫描间隔时间为5分钟
        intervalMillis = 300000;
        // The application context is stored before the timer is scheduled, so every later
        // ScanUploader receives it.
        this.context = getApplicationContext();
        setTimerTask();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止定时任务
        timer.cancel();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        this.messageHandler = null;
        return true;
    }
    
    private void setTimerTask() {
        // The first run comes one interval (300000 ms) after creation, and later runs follow at a
        // fixed delay of 300000 ms after each previous run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message beginScanMessage = new Message();
                beginScanMessage.what = 1;
                messageHandler.sendMessage(beginScanMessage);
            }
        }, intervalMillis, intervalMillis);
    }
    
}
