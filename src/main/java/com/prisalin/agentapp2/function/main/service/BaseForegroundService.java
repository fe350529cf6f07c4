/*
 * Promotes a service subclass to the foreground on Android O and newer. It registers a
 * low-importance channel and posts a notification under id 1790. The notification is built and
 * posted again from both onCreate and the legacy onStart, so each start request replaces it. On
 * non-phone devices the notification has an icon and text and opens SplashActivity when tapped. On
 * phones it is a bare ongoing notification with only a title. Below O nothing is posted.
 */
package com.prisalin.agentapp2.function.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.R;
import com.prisalin.loginmodule.ui.SplashActivity;

public abstract class BaseForegroundService extends Service {

    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.prisalin.AgentApp", "com.prisalin.AgentApp",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a manager the channel cannot be created, so the method returns before
            // startForeground and the service is not promoted to the foreground.
            if (notificationManager == null)
                return;
            // Calling this on every start is harmless, because creating a channel whose id already
            // exists does not add a second channel.
            notificationManager.createNotificationChannel(channel);
            if (DeviceType.getTypeIgnore() != DeviceType.Mobile) {
                Intent intent = new Intent(this, SplashActivity.class);
                // The analytics hooks before and after getActivity receive the same context,
                // request code 0, intent and flags 0 as the real call.
                PushAutoTrackHelper.hookIntentGetActivity(this, 0, intent, 0);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, 0, intent, 0);
                Notification notification = new NotificationCompat.Builder(this, "com.prisalin.AgentApp")
                        .setAutoCancel(true)
                        .setContentTitle("service")
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSmallIcon(R.drawable.notification_logo)
                        .setContentText("前台Service运行中")
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .build();
                // Both branches use id 1790, so a later call replaces the earlier notification
                // instead of adding another.
                startForeground(1790, notification);
            } else {
                Notification notification = new NotificationCompat.Builder(this, "com.prisalin.AgentApp")
                        .setAutoCancel(true)
                        .setContentTitle("service")
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .build();
                startForeground(1790, notification);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification();
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onStart(final Intent intent, final int startId) {
        PushAutoTrackHelper.onServiceStart(this, intent, startId);
        super.onStart(intent, startId);
        showForegroundNotification();
    }

}
