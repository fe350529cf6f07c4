/*
 * Converts between dp and pixels and reports the screen size. Density is read once from the
 * context's resources and cached in a static field. The screen-size getters query the default
 * display on every call and need an Activity context.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    private static int screenWidth;
    private static int screenHeight;
    private static float density;


    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at density
     * 1.5 gives 4.5, which becomes 5.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        // Zero means not yet loaded; after the first load, later contexts are not consulted.
        if (density == 0f) {
            initMetrics(context);
        }

        return density;
    }

    /**
     * The cast requires the context to be an Activity.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        return metric.heightPixels; // 屏幕高度（像素）
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        return metric.widthPixels; // 屏幕宽度（像素）
    }

    private static void initMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int pxToDip(Context context, float f) {
        return (int) (f / getDensity(context) + 0.5f);
    }

}
