// Stand-in for ShareSDK / MobSDK (not served): sharing is not set up, so init records only the context.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
    private static Context context;

    private ShareSDK() {}

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
