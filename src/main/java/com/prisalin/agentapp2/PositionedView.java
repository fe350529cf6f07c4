/*
 * Describes a view built from a Context, together with its gravity, margins and x/y offsets for
 * placement.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;

public interface PositionedView<V extends View> {
    float getHorizontalMargin();

    float getVerticalMargin();

    int getGravity();

    int getXOffset();

    int getYOffset();

    V createView(Context context);
}
