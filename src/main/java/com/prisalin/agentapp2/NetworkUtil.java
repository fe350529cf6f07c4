/*
 * Answers connectivity questions from the active network's NetworkInfo, fetched fresh on each call
 * through activeNetwork. activeNetwork yields null for a null context, a missing manager or no
 * active network, and each check reads null as false. isConnected and isNetworkConnected give the
 * same answer as isNetworkAvailable.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks on the active network.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // The service comes from the application context, so any Context passed in behaves the
        // same.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** True when an active network is available and connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** True when the active network is Wi-Fi, connected or not. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        // Both parts read the active network, each through its own lookup.
        return isWifi(context) && isNetworkAvailable(context);
    }
}
