/*
 * Turns a colour resource id into its colour value, using the context that UIUtils.getContext
 * returns.
 */
package com.prisalin.agentapp2;

import androidx.core.content.ContextCompat;

import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * Colour resources of the app.
 */
public class ColorUtils {

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(UIUtils.getContext(), colorResId);
    }
}
