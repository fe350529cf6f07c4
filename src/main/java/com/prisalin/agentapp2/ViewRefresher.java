/*
 * Schedules a view redraw for the next animation frame.
 */
package com.prisalin.agentapp2;

import android.view.View;

class ViewRefresher {
    public static void invalidateView(View view) {
        view.postInvalidateOnAnimation();
    }
}
