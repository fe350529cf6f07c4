/*
 * Base for services that promote themselves to the foreground on Android 8.0 and later, from
 * onCreate and again from onStart. It creates a low-importance channel and posts notification
 * 1790. On a Mobile device type the notification is a bare ongoing one with no tap action.
 * Otherwise it has an icon, text and a PendingIntent built from the intent of a router-provided
 * ActionNameService. Below API 26 nothing happens and the service is not made foreground.
 */
package com.prisalin.modulemarketbase.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.modulemarketbase.ActionNameService;
import com.prisalin.modulemarketbase.R;

public abstract class BaseForegroundService extends Service {

    private void startForegroundNotification() {
        // Notification channels exist only from API 26, so older versions skip everything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com.example.AgentApp";
            String CHANNEL_ONE_NAME = "com.example.AgentApp";
            NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            // Without a NotificationManager the method returns before startForeground is called.
            if (manager == null) {
                return;
            }
            // Repeated on every call; the platform keeps an existing channel with the same id
            // instead of adding another.
            manager.createNotificationChannel(mNotificationChannel);
            if (DeviceType.getType() == DeviceType.Mobile) {
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                        .setAutoCancel(true)
                        .setContentTitle("service")
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .build();
                // Both branches use id 1790, so later calls replace the one notification rather
                // than adding more.
                startForeground(1790, notification);
                return;
            }
            // The service found at this router path supplies the intent that a tap on the
            // notification opens.
            ActionNameService service = (ActionNameService) RouterHelper.getInstance().build("/login_module/splash_intent").navigation();
            Intent intent = service.getIntent(this);
            // The analytics hooks are called on both sides of PendingIntent.getActivity, which is
            // called with request code 0 and flags 0.
            PushAutoTrackHelper.hookIntentGetActivity(this, 0, intent, 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, 0, intent, 0);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                    .setAutoCancel(true)
                    .setContentTitle("service")
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setSmallIcon(R.drawable.notification_logo)
                    .setContentText("前台Service运行中")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .build();

            DeviceType.getType();
            startForeground(1790, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Service's default onStartCommand calls onStart, so this runs on each start only in
        // subclasses that keep or call that default.
        PushAutoTrackHelper.onServiceStart(this, intent, startId);
        super.onStart(intent, startId);
        startForegroundNotification();
    }
}
