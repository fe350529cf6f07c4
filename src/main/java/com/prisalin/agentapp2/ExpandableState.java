package com.prisalin.agentapp2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Keeps the expanded flag and the component id hint for a widget, and persists them through a
 * Bundle.
 */
public final class ExpandableState {

    private final View view;

    private boolean expanded = false;
    private int expandedComponentIdHint = 0;

    /**
     * A utility object to handle the state of an expandable widget.
     *
     * @param widget An expandable widget to manage the state of.
     */
    public ExpandableState(ExpandableWidget widget) {
        // The widget must be a View, or this cast throws ClassCastException.
        view = (View) widget;
    }

    private void notifyCoordinator() {
        ViewParent parent = view.getParent();
        // Only a direct CoordinatorLayout parent is notified. Any other ancestor is ignored.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            coordinatorLayout.m(view);
        }
    }

    /**
     * The id hint of the expanded component.
     */
    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    /**
     * True if the widget is expanded.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Restore a previously saved state {@link #saveState()}.
     */
    public void restoreState(Bundle savedState) {
        // When the keys are missing, the widget is restored collapsed with a hint of 0.
        expanded = savedState.getBoolean("expanded",  false);
        expandedComponentIdHint = savedState.getInt("expandedComponentIdHint", 0);

        // The coordinator is notified only when the restored state is expanded. A collapsed
        // restore sends nothing.
        if (expanded) {
            notifyCoordinator();
        }
    }

    /**
     * Save the state of this widget.
     */
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in restoreState.
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    /**
     * Set the id hint of the expanded component.
     */
    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
