/*
 * Answers ViewConfiguration queries across API levels. From 28 (menu shortcuts, hover slop) and 26
 * (scroll factors) up, it calls the platform getters directly. Below those levels, values come
 * from a framework bool resource, half the touch slop, a reflected method or the theme's list item
 * height. The reflected method is looked up once, in the static block.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

/**
 * Helper for accessing features in {@link ViewConfiguration}
 * in a backwards compatible fashion.
 */
public final class ViewConfigurationHelper {

    static {
        // Looks up the scroll-factor getter by reflection only on API 25; on failure or any other
        // version scrollFactorMethod stays null.
        if (Build.VERSION.SDK_INT == 25) {
            try {
                scrollFactorMethod = ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Whether menu shortcuts should be shown when a keyboard is present.
     */
    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration,
                                                  Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
        }
        Resources res = context.getResources();

        // getIdentifier returns 0 when the framework has no such bool, which yields false.
        int resId = res.getIdentifier("config_showMenuShortcutsWhenKeyboardPresent",
                "bool", "android");
        return resId != 0 && res.getBoolean(resId);
    }

    /**
     * Hover slop, or half the touch slop on older versions.
     */
    public static int getHoverSlop(ViewConfiguration viewConfiguration) {
        if (Build.VERSION.SDK_INT >= 28) {
            return viewConfiguration.getScaledHoverSlop();
        }
        // Integer division, so touch slops of 16 and 15 give 8 and 7.
        return viewConfiguration.getScaledTouchSlop() / 2;
    }

    /**
     * Declared after the static block without an initializer, so the value assigned there is kept.
     */
    private static Method scrollFactorMethod;

    private static float getLegacyScrollFactor(ViewConfiguration viewConfiguration,
                                               Context context) {
        if (Build.VERSION.SDK_INT >= 25 && scrollFactorMethod != null) {
            try {
                // The reflected result is unboxed and widened to a float; any failure falls
                // through to the theme-based value.
                return (Integer) scrollFactorMethod.invoke(viewConfiguration);
            } catch (Exception ignored) {
            }
        }

        TypedValue outValue = new TypedValue();
        // Falls back to the theme's preferred list item height in pixels, or 0 when the attribute
        // does not resolve.
        if (context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, outValue, true)) {
            return outValue.getDimension(context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Vertical scroll factor, falling back to the legacy value on older versions.
     */
    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration,
                                                Context context) {
        // From API 26 the platform supplies both scroll factors directly.
        if (Build.VERSION.SDK_INT >= 26) {
            return viewConfiguration.getScaledVerticalScrollFactor();
        }
        return getLegacyScrollFactor(viewConfiguration, context);
    }

    /**
     * Horizontal scroll factor, falling back to the legacy value on older versions.
     */
    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration,
                                                  Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return viewConfiguration.getScaledHorizontalScrollFactor();
        }
        return getLegacyScrollFactor(viewConfiguration, context);
    }
}
