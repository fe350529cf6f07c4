/*
 * Wraps the push SDK's PushManager singleton for alias binding, client id and version lookup, and
 * works on the text YDPushIntentService collects in its static payloadBuffer. bindGetuiAlias and
 * unbindGetuiAlias each show a dialog and only call the SDK when the user presses OK with
 * non-empty text. showOffLineInfo copies the buffer into a TextView and clearOffLineInfo empties
 * it. The buffer is shared static state, so text one caller clears is gone for every other reader.
 */
package com.prisalin.agentapp2.function.push;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.prisalin.modulemarketbase.utils.LogUtils;

/**
 * Static helpers around the push SDK's PushManager singleton and the payload text that
 * YDPushIntentService keeps in its shared payloadBuffer.
 */
public class GetuiManager {
    private static final String MASTERSECRET = "YOUR_MASTER_SECRET";

    private Context context;

    private boolean isServiceRunning = true;

    private String appkey = "";
    private String appsecret = "";
    private String appid = "";

    //绑定设备别名，用于个体推送
    public static void bindGetuiAlias(final Context mContext) {
        // The EditText is final so the OK listener reads whatever the user has typed when OK is
        // pressed, not what it held when the dialog was built.
        final EditText editText = new EditText(mContext);
        new AlertDialog.Builder(mContext).setTitle("绑定别名").setView(editText).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input is ignored, and cancel passes a null listener, so in either case no
                // SDK call is made.
                if (editText.getEditableText() != null) {
                    String alias = editText.getEditableText().toString();
                    if ((alias != null) && (alias.length() > 0)) {
                        PushManager.getInstance().bindAlias(mContext, alias);
                        System.out.println("bind alias:" + editText.getEditableText().toString());
                    }
                }
            }
        }).setNegativeButton(android.R.string.cancel, null).show();

    }

    public static void clearOffLineInfo() {
        LogUtils.d("GetuiSdkDemo", "onDestroy()");
        // Deleting the whole range empties the buffer in place, so it stays the same StringBuilder
        // instance that YDPushIntentService holds.
        YDPushIntentService.payloadBuffer.delete(0, YDPushIntentService.payloadBuffer.length());
    }

    public static String getClientid(Context context) {
        return PushManager.getInstance().getClientid(context);
    }

    public static String getGetuiVersion(Context context) {
        return PushManager.getInstance().getVersion(context);
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // False when there is no active network; otherwise the result follows isAvailable of that
        // network.
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static void showOffLineInfo(TextView etLog) {
        StringBuilder sb = YDPushIntentService.payloadBuffer;
        if (sb != null) {
            // Appends without clearing, so two calls without clearOffLineInfo between them show
            // the buffered text twice.
            etLog.append(sb);
        }
    }

    public static void stopGetuiSdk(Context context) {
        LogUtils.d("GetuiSdkDemo", "stopping sdk...");

    }

    //解绑设备别名，用于个体推送
    public static void unbindGetuiAlias(final Context mContext) {
        final EditText editText = new EditText(mContext);
        new AlertDialog.Builder(mContext).setTitle("解除别名绑定").setView(editText).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String alias = editText.getEditableText().toString();
                if ((alias != null) && (alias.length() > 0)) {
                    // The same non-empty rule as binding applies, and the true third argument goes
                    // unchanged to the SDK's unBindAlias.
                    PushManager.getInstance().unBindAlias(mContext, alias, true);
                    System.out.println("unbind alias:" + editText.getEditableText().toString());
                }
            }
        }).setNegativeButton(android.R.string.cancel, null).show();

    }


}
