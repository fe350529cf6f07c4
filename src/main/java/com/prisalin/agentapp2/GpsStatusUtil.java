/*
 * Static helpers that report whether location is on and open the system's location settings. check
 * combines them: it opens the settings only when neither provider is on. openGpsSetting, openGps
 * and isGpsOpen only forward to the main methods.
 */
package com.prisalin.agentapp2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/** Checks whether location (GPS or network) is on and opens the system's location settings. */
public class GpsStatusUtil {

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts, so a device with only network location on is treated as enabled;
        // a missing service gives false.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isGpsOpen(Context context) {
        return isGpsEnabled(context);
    }

    public static void openGpsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the general settings screen, copying the flags so NEW_TASK carries
            // over; if that screen is missing too, the exception reaches the caller.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(intent.getFlags()));
        }
    }

    public static void openGpsSetting(Context context) {
        openGpsSettings(context);
    }

    public static void openGps(Context context) {
        openGpsSettings(context);
    }

    /** Opens the location settings when location is off. */
    public static void check(Context context) {
        if (!isGpsEnabled(context)) {
            openGpsSettings(context);
        }
    }
}
