// Stand-in for ShareSDK / MobSDK (not served): init records only the context.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static Context context;

    private MobSDK() {}

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
