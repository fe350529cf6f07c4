// Stand-in for the JPush private-cloud SDK (not served): nothing is registered, so there is no registration id.
package cn.jiguang.privates.core.api;

import android.content.Context;

public final class JCorePrivatesApi {
    private JCorePrivatesApi() {}

    public static String getRegistrationId(Context context) {
        return "";
    }
}
