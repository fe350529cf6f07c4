/*
 * Foreground service that reruns gateway detection every five minutes. A Timer thread fires once
 * at start and then each period, posting message 0 to a Handler. handleMessage calls
 * runGatewayDetection, which lazily builds a NetChannelManager and calls detectGatewayIp unless
 * auto-switching is off. onDestroy tears things down in order: handler, builder callback, manager,
 * timer.
 */
package com.prisalin.modulemarketbase.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.net_channel.callback.AvaiableIpCallback;
import com.prisalin.net_channel.manager.HttpManager;
import com.prisalin.net_channel.manager.NetChannelManager;
import com.prisalin.log.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DetectGatewayService extends BaseForegroundService {
    private Timer timer;
    private TimerTask timerTask;

    private NetChannelManager netChannelManager;
    private NetChannelManager.Builder builder;
    /**
     * Checked before each detection; when false the manager is still built, but detectGatewayIp is
     * skipped.
     */
    boolean autoSwitchEnabled = true;
    /**
     * Volatile because the Timer thread reads this field while onDestroy sets it to null.
     */
    private volatile Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && DetectGatewayService.this.handler != null) {
                LogUtils.getInstance().e("====doTask定时任务1=======");
                DetectGatewayService.this.runGatewayDetection();
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing by default.
            return false;
        }
    });

    private void runGatewayDetection() {
        LogUtils.getInstance().e("====doTask定时任务2=======");
        // Built on the first tick and reused later; the builder is kept so onDestroy can detach
        // the callback.
        if (this.netChannelManager == null) {
            this.builder = new NetChannelManager.Builder()
                    .setHttpManager(HttpManager.getInstance())
                    .setContext(BaseApplication.getApplication())
                    .setDefaultGatewayIp(DefaultIpConstants.defaultGatewayIps)
                    .setDefaultHnsIps(DefaultIpConstants.defaultHnsIps)
                    .setHnsDomain("hns.netchannel.example")
                    .setTargetDomain("pxgateway.netchannel.example")
                    .setGateWayDectPort("32426")
                    .setAvaiableIpCallback(new AvaiableIpCallback() {
                        @Override
                        public void onAvaiableIpSucess(String bestIp, String hnsIp) {
                            LogUtils.getInstance().e("=最佳==" + bestIp);
                        }
                    });
            this.netChannelManager = builder.build();
        }
        LogUtils.getInstance().e("====doTask定时任务3=======");

        if (!autoSwitchEnabled) {
            LogUtils.getInstance().e("关闭了自动切换网络");
            return;
        }
        // The outcome reaches the callback, which only logs the best IP.
        this.netChannelManager.detectGatewayIp();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    /**
     * Both are nulled so that a later startTimer creates a fresh Timer instead of using a
     * cancelled one.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The Timer is reused if present, but the task is always new because a TimerTask cannot be
     * scheduled twice.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A local copy keeps the null check and the send on the same reference even if
                // onDestroy clears the field meanwhile.
                Handler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(0);
                    LogUtils.getInstance().e("====doTask定时任务0=======");
                }
            }
        };
        // Delay 0 makes the first detection immediate; the period 5 * 60 * 1000 = 300000 ms is
        // measured from each run's actual start.
        timer.schedule(timerTask, 0, 5 * 60 * 1000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTimer();
    }

    @Override
    public void onDestroy() {
        // The handler is cleared first, so a later tick posts nothing, and a message that a tick
        // posted just before is ignored by handleMessage.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (builder != null) {
            // The callback is detached before the manager is destroyed.
            builder.setAvaiableIpCallback(null);
            builder = null;
        }
        if (netChannelManager != null) {
            netChannelManager.onDestory();
            netChannelManager = null;
        }
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // super is not called, so BaseForegroundService.onStart is never reached; the foreground
        // notification comes only from onCreate.
        com.prisalin.agentapp2.LogUtils.log("service  onStartCommand");
        return START_STICKY;//服务被杀死，再次创建
    }
}
