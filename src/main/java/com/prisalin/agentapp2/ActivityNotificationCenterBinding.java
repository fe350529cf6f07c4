/*
 * Binds the notification-center layout: its root ConstraintLayout, a sliding tab layout, a gray
 * line view, a ViewPager2 and an included top bar, all fetched once by slot from the array that
 * mapBindings builds. No variables are bound, so a rebind only clears the dirty flag and runs the
 * top bar's own bindings.
 */
package com.prisalin.agentapp2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;

public class ActivityNotificationCenterBinding extends NotificationCenterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    private final ConstraintLayout rootLayout;

    static {
        // Five binding slots; slot 0 includes new_top_bar, whose binding lands in slot 1.
        sIncludes =
                new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
                0,
                new String[] {"new_top_bar"},
                new int[] {1},
                new int[] {R.layout.new_top_bar});
        // Plain views with ids take slots 2 to 4, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.line_gray, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
    }

    /**
     * -1 sets every bit, so the binding counts as pending until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public ActivityNotificationCenterBinding(
            DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityNotificationCenterBinding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (View) bindings[3]
                , (MySlidingTabLayout2) bindings[2]
                , (NewTopBarBinding) bindings[1]
                , (ViewPager2) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(topBar);
        setRootTag(root);
        // Marks this binding and the top bar dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(topBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // With no local changes, pending work can still come from the included top bar.
        return topBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        topBar.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and ignores the value.
        return true;
    }

}
