/*
 * Receives GeTui transparent messages. onReceiveMessageData sends feedback code 90001 for each
 * one, logs it and appends the raw payload to the static payloadBuffer and one b to flagBuffer. It
 * then hands the text to dispatchPayload. dispatchPayload parses JSON with the fields for and
 * data, and handles only for equal to notice. That data becomes a PushNoticeBean, which
 * recordNotice stores through MessageRepository and showNotification posts as a system
 * notification. The other callbacks only log, apart from the analytics tracking of received
 * messages and clicks.
 */
package com.prisalin.agentapp2.function.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.JsonUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.MessageRepository;
import com.prisalin.agentapp2.MessageDetail;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.push.activity.NotificationDetailsActivity;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推推送消息接收服务
 */
public class YDPushIntentService extends GTIntentService {
    private static final String TAG = "GTIntentService";
    private static final String CHANNEL_ID = "push_notice";
    /**
     * Static, so they are shared by all instances for the life of the process. Each non-null
     * payload adds one character to flagBuffer, so its length counts the payloads received: after
     * three messages it is 3, as logged below.
     */
    public static StringBuilder payloadBuffer = new StringBuilder();
    public static StringBuilder flagBuffer = new StringBuilder();
    /**
     * Both are reassigned at the start of every showNotification call, so no builder settings
     * carry over from one notice to the next.
     */
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.logWithTag(TAG, "onReceiveServicePid----->");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        PushAutoTrackHelper.onGeTuiReceiveMessageData(msg);
        LogUtils.logWithTag(TAG, "onReceiveMessageData----->");
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        LogUtils.log("接收到推送消息了------>");
        // 第三方回执调用接口

        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        LogUtils.log("call sendFeedbackMessage = " + (result ? "success" : "failed"));

        LogUtils.log("onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);
        // A null payload is only logged. Nothing is buffered or dispatched.
        if (payload == null) {
            LogUtils.log("receiver payload = null");
        } else {
            // new String(byte[]) decodes with the platform default charset.
            String data = new String(payload);
            payloadBuffer.append(data);
            flagBuffer.append("b");
            LogUtils.log("receiver payload : " + flagBuffer.length());
            dispatchPayload(context, data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.logWithTag(TAG, "ClientId----->" + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.logWithTag(TAG, "onReceiveOnlineState----->");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtils.logWithTag(TAG, "onNotificationMessageArrived----->");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        PushAutoTrackHelper.onGeTuiNotificationClicked(msg);
        LogUtils.logWithTag(TAG, "onNotificationMessageClicked----->");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.logWithTag(TAG, "onReceiveCommandResult----->");
    }

    public void dispatchPayload(Context context, String data) {
        // When StringUtils.isNotEmpty rejects the data, a 消息为空 toast is shown and nothing is
        // parsed.
        if (!StringUtils.isNotEmpty(data)) {
            ToastUtils.showToast("消息为空");
            return;
        }
        try {
            // getString throws JSONException when for or data is missing. The outer catch prints
            // it, so that payload is dropped.
            JSONObject jsonObject = new JSONObject(data);
            String msgtyle = jsonObject.getString("for");
            String detailsstytle = jsonObject.getString("data");
            switch (msgtyle) {
                case "notice":
                    PushNoticeBean detailsTyle = null;
                    // If the inner data fails to parse, detailsTyle stays null and the notice is
                    // neither stored nor shown. recordNotice runs before showNotification, whose
                    // tap opens NotificationDetailsActivity with this msgId.
                    try {
                        detailsTyle = JsonUtils.fromJson(detailsstytle, PushNoticeBean.class);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (detailsTyle != null) {
                        recordNotice(msgtyle, detailsTyle);
                        showNotification(context, detailsTyle);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void recordNotice(String msgtyle, PushNoticeBean detailsTyle) {
        // Copies the notice into a MessageDetail, using the user's phone as the login account, and
        // saves it with MessageRepository.create. A notice without detail is not stored.
        if (detailsTyle.getDetail() == null) {
            return;
        }
        UserInfo user = UserManager.getUser();
        MessageRepository messageRepository = new MessageRepository();
        if (detailsTyle.getDetail() == null) {
            return;
        }
        MessageDetail messageDetail = new MessageDetail();
        messageDetail.setFortype(msgtyle);
        messageDetail.setLoginAccount(user.phone);
        messageDetail.setMsgID(detailsTyle.getMsgId());
        messageDetail.setBusinesstype(detailsTyle.getBusinessType());
        messageDetail.setCreatetime(detailsTyle.getCreateTime());
        messageDetail.setType(detailsTyle.getType());
        messageDetail.setContent(detailsTyle.getDetail().getContent());
        messageDetail.setPicurl(detailsTyle.getDetail().getPicurl());
        messageDetail.setUrl(detailsTyle.getDetail().getUrl());
        messageRepository.create(messageDetail);
    }

    public void showNotification(Context context, PushNoticeBean detailsTyle) {
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(context);
        // Without detail nothing is posted, because the notification text is detail.content.
        if (detailsTyle.getDetail() != null) {
            // a tap opens the notice kept by recordNotice
            Intent intent = new Intent(context, NotificationDetailsActivity.class);
            intent.putExtra("MsgID", detailsTyle.getMsgId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code and the notification id both come from msgId's hash. A later notice
            // with the same msgId therefore replaces the earlier notification, and
            // FLAG_UPDATE_CURRENT refreshes the PendingIntent extras. A null msgId becomes the
            // string null through String.valueOf, so all such notices share one id.
            int id = String.valueOf(detailsTyle.getMsgId()).hashCode();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Notification channels exist from Android 8.0 (API 26) on. Creating a channel whose
            // id already exists keeps it as it is, so this call can run for every notice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
                notificationBuilder.setChannelId(CHANNEL_ID);
            }
            notificationBuilder.setSmallIcon(R.drawable.notification_logo)
                    .setContentTitle("消息通知")
                    .setContentText(detailsTyle.getDetail().getContent())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            notificationManager.notify(id, notificationBuilder.build());
        }
    }


}
