/*
 * Counts clicks on one view and calls the bound callback on every fifth click, then starts
 * counting again.
 */
package com.prisalin.checkinstall.ui;

import android.view.View;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 快速连点5次回调OnClick
 */
class QuickClick {
    private int clickCount = 0;
    private long lastClickFirstTime;
    private static final long DELAY_TIME = -1;
    private OnQuickClick mQuickClick;
    private static final int QUICK_COUNT = 5;

    public interface OnQuickClick {
        void onQuickClicked();
    }

    public void bindQuickClick(View view, OnQuickClick quickClick) {
        // Replaces any click listener the view already had, and each binding overwrites the stored
        // callback.
        mQuickClick = quickClick;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, QuickClick.class);
                if (clickCount == 0) {
                    lastClickFirstTime = System.currentTimeMillis();
                }
                clickCount++;
                // The count is reset before the callback runs, so clicks 5, 10, 15 and so on each
                // fire it once.
                if (clickCount == QUICK_COUNT) {
                    clickCount = 0;
                    if (null != mQuickClick) {
                        mQuickClick.onQuickClicked();
                    }
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
