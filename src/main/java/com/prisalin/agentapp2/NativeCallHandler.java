package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Carries out a web page's "call" request: opens the dialer on the number it passes.
 */
public class NativeCallHandler {

    private final Context context;

    private NativeCallHandler(Context context) {
        this.context = context;
    }

    public static NativeCallHandler getInstance(Context context) {
        return new NativeCallHandler(context);
    }

    public void call(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
