/*
 * Static pass-throughs that call the matching View methods directly; in canScrollVertically a
 * negative direction checks scrolling up and a positive one down.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class ViewCompatHelper {

    public static void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        view.onInitializeAccessibilityEvent(event);
    }

    public static void onPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
        view.onPopulateAccessibilityEvent(event);
    }

    public static boolean canScrollVertically(View v, int direction) {
        return v.canScrollVertically(direction);
    }
}
