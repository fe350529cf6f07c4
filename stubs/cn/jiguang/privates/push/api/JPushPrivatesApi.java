// Stand-in for the JPush private-cloud SDK (not served): alias calls register nothing.
package cn.jiguang.privates.push.api;

import android.content.Context;

public final class JPushPrivatesApi {
    private JPushPrivatesApi() {}

    public static void setAlias(Context context, int sequence, String alias) {}

    public static void clearAlias(Context context, int sequence) {}
}
