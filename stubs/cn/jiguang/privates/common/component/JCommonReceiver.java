// Stand-in for the JPush private-cloud SDK (not served): the receiver of push events; with no push connection nothing is ever delivered.
package cn.jiguang.privates.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.privates.push.api.AliasMessage;
import cn.jiguang.privates.push.api.CustomMessage;
import cn.jiguang.privates.push.api.NotificationMessage;
import cn.jiguang.privates.push.api.PlatformTokenMessage;
import cn.jiguang.privates.push.api.TagMessage;

public class JCommonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {}

    public void onAliasMessage(Context context, AliasMessage message) {}
    public void onConnectStatus(Context context, boolean connected) {}
    public void onCustomMessage(Context context, CustomMessage message) {}
    public void onNotificationArrived(Context context, NotificationMessage message) {}
    public void onNotificationClicked(Context context, NotificationMessage message) {}
    public void onNotificationDeleted(Context context, NotificationMessage message) {}
    public void onNotificationStatus(Context context, boolean enabled) {}
    public void onPlatformToken(Context context, PlatformTokenMessage message) {}
    public void onTagMessage(Context context, TagMessage message) {}
}
