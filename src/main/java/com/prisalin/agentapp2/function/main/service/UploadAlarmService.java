/*
 * Runs a ten-minute countdown and posts the remaining time on the default EventBus under the key
 * "upload_alarm". When the countdown ends it posts "-1" and stops the service. The timer is built
 * once in onCreate, started on every start command and cancelled in onDestroy.
 */
package com.prisalin.agentapp2.function.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.DateUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class UploadAlarmService extends Service {

    private UploadCountDownTimer countDownTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        // 10 * 60 * 1000 gives 600000 ms in total, with a tick every 1000 ms.
        countDownTimer = new UploadCountDownTimer(10 * 60 * 1000, 1000);

    }


    @Override
    public void onDestroy() {
        // 销毁倒计时对象
        if (countDownTimer != null){
            // Cancelling drops pending ticks, so onFinish and its stopSelf cannot run after the
            // service is destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // Each start command calls start again, which resets the end time to ten minutes from now.
        countDownTimer.start();
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class UploadCountDownTimer extends CountDownTimer {

        public UploadCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 倒计时结束
            EventBus.getDefault().post(new MessageEvent<>("upload_alarm", "-1"));
            stopSelf();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 倒计时进行中
            String time = DateUtils.formatTime(millisUntilFinished, DateUtils.EMPTY_STRING);
            // Ticks whose formatted time is empty are skipped, so listeners only ever receive
            // non-empty strings before the final "-1".
            if (!StringUtils.isEmpty(time)) {
                EventBus.getDefault().post(new MessageEvent<>("upload_alarm", time));
            }
        }

    }

}
