/*
 * Callbacks for when a view of type T is shown or hidden.
 */
package com.prisalin.agentapp2;

import android.view.View;

public interface ViewVisibilityListener<T extends View> {
    void onViewShown(T view);
    void onViewHidden(T view);
}
