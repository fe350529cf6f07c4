/*
 * Receives Jiguang push callbacks and turns custom messages with extras into in-app updates, a
 * system notification and a stored message record. onCustomMessage forwards every custom message
 * to RemoteLog, then builds a PushMessage from the title and the pushType and content extras for
 * handlePushMessage, which posts EventBus events, sends a complaint_msg broadcast and calls
 * showNotification; saveCustomMessage then persists it. handlePushMessage sets the
 * notificationManager and builder fields that showNotification reads, so it must run first.
 */
package com.obsalor.android.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.jiguang.privates.common.component.JCommonReceiver;
import cn.jiguang.privates.core.api.JCorePrivatesApi;
import cn.jiguang.privates.push.api.AliasMessage;
import cn.jiguang.privates.push.api.CustomMessage;
import cn.jiguang.privates.push.api.NotificationMessage;
import cn.jiguang.privates.push.api.PlatformTokenMessage;
import cn.jiguang.privates.push.api.TagMessage;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.AgentApp.R;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ItemStore;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.MessageEntity;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.push.GeTuiOneActivity;
import com.prisalin.agentapp2.stock.scancode.ScanCodeUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.remote_log.RemoteLog;

import org.greenrobot.eventbus.EventBus;

public class JGXReceiver extends JCommonReceiver {
    /**
     * Set on each handlePushMessage call and read by showNotification; before the first such call
     * they are null.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private Notification.Builder builder;

    public void showNotification(Context context, String messageId, String title, String ticker, String pushType) {
        // Defaults 7 combines the sound, vibrate and lights flags (1 + 2 + 4); the time shown is
        // when the notification is built, not when the push was sent.
        builder.setContentTitle(title).setTicker(ticker).setDefaults(7).setAutoCancel(true).setWhen(System.currentTimeMillis());
        // Devices of any type other than Mobile get notification_logo; Mobile gets icon_yd.
        if (DeviceType.getType() != DeviceType.Mobile) {
            builder.setSmallIcon(R.drawable.notification_logo);
        } else {
            builder.setSmallIcon(R.drawable.icon_yd);
        }
        Intent intent = new Intent(context, GeTuiOneActivity.class);
        intent.putExtra("needOpenID", messageId);
        // pushType is added only when non-empty, so GeTuiOneActivity receives no such extra for a
        // null or empty type.
        if (!StringUtils.isEmpty(pushType)) {
            intent.putExtra("pushType", pushType);
        }
        if (!StringUtils.isEmpty(pushType)) {
            intent.putExtra("pushType", pushType);
        }

        // Channels are required from Android 8.0 (API 26); creating the same channel id on every
        // call still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01", "揽件通知", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("my_channel_01");
        }

        // The analytics helper calls around getActivity and notify receive the same arguments as
        // the real calls.
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // With request code 0 and FLAG_UPDATE_CURRENT, all notifications share one pending intent
        // whose extras are replaced by the latest message ID and pushType.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        NotificationManager notificationManager = this.notificationManager;
        // A fixed ID means each new notification replaces the previous one instead of stacking.
        int id = 226;
        Notification notification = this.notification;
        notificationManager.notify(id, notification);
        PushAutoTrackHelper.onNotify(notificationManager, id, notification);
    }

    /**
     * Stores the message as an unread MessageEntity for the current user's login account,
     * timestamped with the current time in milliseconds as a string; the caller checks that extras
     * are non-null first.
     */
    public void saveCustomMessage(CustomMessage message) {
        UserInfo user = UserManager.getUser();
        ItemStore store = new ItemStore();
        MessageEntity entity = new MessageEntity();
        Bundle extras = message.getExtras();
        entity.setLoginAccount(user.loginAccount);
        entity.setMsgID(message.getMessageId());
        entity.setPushType(extras.getString("pushType"));
        entity.setCreatetime(String.valueOf(System.currentTimeMillis()));
        entity.setContent(extras.getString("content") == null ? "" : extras.getString("content"));
        entity.setTitle(message.getTitle());
        entity.setIsread(0);
        store.add(entity);
    }

    public void handlePushMessage(Context context, PushMessage pushMessage, String messageId) {
        // These fields are reset before the null check, so even a null message replaces the
        // builder used by later notifications.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(context);
        MessageEvent event;
        if (pushMessage == null) {
            return;
        }
        String pushType = pushMessage.getPushType();
        // The generic updateMessage event goes out for every non-null message, before any
        // type-specific event.
        event = new MessageEvent("updateMessage", "updateMessage");
        EventBus.getDefault().post(event);
        Intent intent = new Intent("complaint_msg");
        String type = pushMessage.getPushType();
        // A null type is switched as "" because switching on a null String throws
        // NullPointerException. For example "2" posts collect_wait and "5" only increments the
        // scan count; other types such as "6" go straight to the broadcast and notification.
        switch (type == null ? "" : type) {
            case "1":
                event = new MessageEvent("collect_new", "collect_new");
                EventBus.getDefault().post(event);
                break;
            case "2":
                event = new MessageEvent("collect_wait", "collect_wait");
                EventBus.getDefault().post(event);
                break;
            case "3":
                event = new MessageEvent("collect_cancel", "collect_cancel");
                EventBus.getDefault().post(event);
                break;
            case "5":
                ScanCodeUtils.incrementScanCount();
                break;
            default:
                break;
        }

        intent.putExtra("pushType", pushType);
        context.sendBroadcast(intent);
        this.showNotification(context, messageId, pushMessage.getTitle(), pushMessage.getContent(), pushMessage.getPushType());
    }

    @Override
    public void onAliasMessage(Context context, AliasMessage message) {
    }

    @Override
    public void onConnectStatus(Context context, boolean connected) {
        LogUtils.log("RemoteLog  onConnectStatus " + connected);
        // 将注册ID绑定到在线日志
        if (connected) {
            String registrationId = JCorePrivatesApi.getRegistrationId(context);
            RemoteLog.INSTANCE.bindRegistrationId(context, registrationId);
        }
    }

    @Override
    public void onCustomMessage(Context context, CustomMessage message) {
        LogUtils.log("RemoteLog  onCustomMessage");
        // 将在线日志的透传内容转发给在线日志SDK
        RemoteLog.INSTANCE.handleCustomMessage(context, message.getContentType(), message.getContent());
        // Messages without extras stop after the RemoteLog forwarding: no notification, events or
        // stored record.
        if (message.getExtras() != null && message.getExtras().size() != 0) {
            // 自定义内容获取方法
            PushMessage pushMessage = new PushMessage();
            pushMessage.setTitle(message.getTitle());
            String pushType = message.getExtras().getString("pushType");
            pushMessage.setPushType(pushType);
            pushMessage.setContent(message.getExtras().getString("content"));
            // For pushType 6 with an id extra, the message ID is overwritten before use, so both
            // the notification's needOpenID and the stored msgID take that id.
            if (message.getExtras().containsKey("id") && "6".equals(pushType)) {
                message.setMessageId(message.getExtras().getString("id"));
            }

            this.handlePushMessage(context, pushMessage, message.getMessageId());
            // Saved after the notification is shown, using the same, possibly replaced, message
            // ID.
            this.saveCustomMessage(message);
        }
    }

    @Override
    public void onNotificationArrived(Context context, NotificationMessage message) {
        // Arrival and click events are only logged.
        LogUtils.logWithTag("JGXReceiver", "onNotificationArrived:" + message.toString());
    }

    @Override
    public void onNotificationClicked(Context context, NotificationMessage message) {
        LogUtils.logWithTag("JGXReceiver", "onNotificationClicked:" + message.toString());
    }

    /**
     * The remaining callbacks ignore their events.
     */
    @Override
    public void onNotificationDeleted(Context context, NotificationMessage message) {
    }

    @Override
    public void onNotificationStatus(Context context, boolean enabled) {
    }

    @Override
    public void onPlatformToken(Context context, PlatformTokenMessage message) {
    }

    @Override
    public void onTagMessage(Context context, TagMessage message) {
    }
}
