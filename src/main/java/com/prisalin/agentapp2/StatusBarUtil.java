package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;

/**
 * Status bar size and the colour screens give it; the screens draw their own bar background.
 */
public class StatusBarUtil {

    public static int statusBarColor = Color.TRANSPARENT;

    /** The system status bar height in px, 25dp when the system does not say. */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return (int) (25 * resources.getDisplayMetrics().density + 0.5f);
    }
}
