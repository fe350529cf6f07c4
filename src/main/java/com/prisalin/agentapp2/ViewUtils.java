package com.prisalin.agentapp2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Small view helpers.
 */
public class ViewUtils {

    /**
     * Detaches the view from its parent, so it can be added elsewhere.
     */
    public static void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }
}
