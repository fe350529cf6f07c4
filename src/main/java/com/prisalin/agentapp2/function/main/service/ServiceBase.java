/*
 * Starts itself in the foreground as soon as it is created and refuses binding. On O and newer it
 * posts an ongoing notification on the app's channel. On API 18 to 25 it posts an empty
 * Notification under id 1790 and then starts InnnerService, which posts an empty Notification
 * under the same id and stops itself at once. Older releases only post the empty notification.
 * prepare runs before this but has an empty body.
 */
package com.prisalin.agentapp2.function.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class ServiceBase extends Service {
	
	/**
	 * Calls startForeground with the same id 1790 as the outer service and then stops itself in
	 * onCreate. Its onBind returns null, so it can only be started, not bound.
	 */
	public static class InnnerService extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
		
		@Override
        public void onCreate(){
            super.onCreate();
            startForeground(1790, new Notification());
            stopSelf();
        }

	}


    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.prisalin.AgentApp", "com.prisalin.AgentApp",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null)
                return;
            notificationManager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "com.prisalin.AgentApp")
                    .setAutoCancel(true)
                    .setContentTitle("service")
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();
            startForeground(1790, notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(1790, new Notification());
            Intent innerIntent = new Intent(this, InnnerService.class);
            startService(innerIntent);
        } else
            startForeground(1790, new Notification());
    }
	
	@Override
    public void onCreate() {
    	super.onCreate();
    	prepare(this);
        showForegroundNotification();
    }
	
	private void prepare(Context context){

	}

	@Override
    public final IBinder onBind(Intent intent) {
		return null;
	}

}
