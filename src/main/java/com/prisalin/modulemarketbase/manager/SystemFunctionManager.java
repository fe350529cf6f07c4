package com.prisalin.modulemarketbase.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Hands work to the phone's own apps.
 */
public class SystemFunctionManager {

    private final Context context;

    private SystemFunctionManager(Context context) {
        this.context = context;
    }

    public static SystemFunctionManager getInstance(Context context) {
        return new SystemFunctionManager(context);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
