/*
 * Returns the push client id for this device straight from the GeTui PushManager singleton, with
 * no caching.
 */
package com.prisalin.agentapp2.function.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 通过SDK获取推送的clientId
 */

public class PushClientHelper {

    /**
     * 返回clientId
     *
     * @param context
     * @return
     */
    public static String getClientId(Context context) {
        return PushManager.getInstance().getClientid(context);
    }
}
