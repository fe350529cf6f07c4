/*
 * Creates a notification channel from string resource ids, and only on API 26 or higher, where
 * channels exist.
 */
package com.prisalin.agentapp2;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

@SuppressLint({"InlinedApi"})
public final class NotificationChannels {
    public static void createChannel(Context context, String channelId, int nameResId, int descriptionResId, int importance) {
        // On earlier API levels the call has no effect.
        if (BinarySearchUtil.sdkVersion >= 26) {
            NotificationManager notificationManager = Preconditions.checkNotNull((NotificationManager) context.getSystemService("notification"));
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(nameResId), importance);
            // A zero description id means no description is set.
            if (descriptionResId != 0) {
                notificationChannel.setDescription(context.getString(descriptionResId));
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
