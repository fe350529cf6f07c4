package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container that the code can also open and close itself. Both are posted, so
 * they work before the first layout and keep their order.
 */
public class YdSwipeRefreshLayout extends SwipeRefreshLayout {

    public YdSwipeRefreshLayout(Context context) {
        super(context);
    }

    public YdSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the spinner without calling the refresh listener.
     */
    public void startRefreshing() {
        post(() -> setRefreshing(true));
    }

    public void stopRefreshing() {
        post(() -> setRefreshing(false));
    }
}
