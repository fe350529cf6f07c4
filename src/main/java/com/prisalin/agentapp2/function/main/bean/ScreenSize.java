/*
 * Static helpers that read pixel sizes from the context's resources and window manager. Widths and
 * heights come from display metrics or the real display size. Bar heights come from Android's own
 * "dimen" resources, looked up by name. The class keeps no state, so its methods can be called in
 * any order.
 */
package com.prisalin.agentapp2.function.main.bean;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.prisalin.agentapp2.DisplayUtil;

/**
 * Screen and system-bar sizes in pixels.
 */
public class ScreenSize {

    public static int dp2px(Context context, float dp) {
        // Converts through DisplayUtil; the rounding follows that helper.
        return DisplayUtil.dipToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height apps may use, without the navigation bar.
     */
    public static int getScreenHeight(Context context) {
        // Reads the height from the resources' current display metrics, with no window manager
        // call.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The whole physical height of the display, system bars included.
     */
    public static int getScreenHeightFull(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager this falls back to the metrics height, so the result can be
        // smaller than the real display height.
        if (wm == null) return getScreenHeight(context);
        Point size = new Point();
        // getRealSize fills the Point with the display's full size, so only its y value is used as
        // the height.
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * Looks up a framework dimension by name in the "android" package. getIdentifier gives 0 for a
     * name the system does not define, and that case returns 0 instead of reading a resource.
     */
    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
