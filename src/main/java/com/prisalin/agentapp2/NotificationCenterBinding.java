/*
 * Holds the notification center's views as final fields, set once by the subclass through the
 * protected constructor: the gray divider, the sliding tab strip, the included top bar's binding
 * and the ViewPager2 that the tabs page through.
 */
package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;

/** Views of R.layout.activity_notification_center (ActivityNotificationCenterBinding fills them). */
public abstract class NotificationCenterBinding extends ViewDataBinding {
    public final View lineGray;
    public final MySlidingTabLayout2 tab;
    public final NewTopBarBinding topBar;
    public final ViewPager2 vp;

    protected NotificationCenterBinding(Object bindingComponent, View root, int localFieldCount,
                                        View lineGray, MySlidingTabLayout2 tab,
                                        NewTopBarBinding topBar, ViewPager2 vp) {
        super(bindingComponent, root, localFieldCount);
        this.lineGray = lineGray;
        this.tab = tab;
        this.topBar = topBar;
        this.vp = vp;
    }

    /**
     * No observable field is watched, so a field change never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
