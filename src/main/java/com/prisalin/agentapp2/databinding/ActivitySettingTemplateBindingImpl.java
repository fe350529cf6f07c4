/*
 * Builds the activity_setting_template binding by finding six views by slot index, and keeps a
 * BaseViewModel set through variable id 2. The dirty flags are read and written under the instance
 * lock. The constructor calls invalidateAll, which sets the flags to 2 and requests a rebind.
 * executeBindings only resets the flags to 0, so the model is stored but never pushed into a view.
 */
package com.prisalin.agentapp2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

public class ActivitySettingTemplateBindingImpl extends ActivitySettingTemplateBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        // Slots follow the order of the views in the layout: iv_left_draw 1, tv_title 2,
        // iv_right_message 3, tabs 4, viewPager 5. Slot 0 is the root.
        sViewsWithIds.put(R.id.iv_left_draw, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_right_message, 3);
        sViewsWithIds.put(R.id.tabs, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
    }

    public ActivitySettingTemplateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A count of 6 covers the root plus the five mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivitySettingTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ. For example, ivRightMessage is taken from
        // bindings[3] and tvTitle from bindings[2], because the super constructor lists
        // ivRightMessage before tvTitle.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[3], (TabLayout) bindings[4], (TextView) bindings[2], (ViewPager) bindings[5]);
        this.mDirtyFlags = -1L;
        this.drawer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A non-zero value marks bindings as pending until executeBindings clears the flags.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts id 2 only and returns false for any other id. A value of the wrong type throws
        // ClassCastException.
        if (2 != variableId) {
            return false;
        }
        setViewModel((BaseViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void setViewModel(BaseViewModel ViewModel) {
        // Only stores the reference; nothing is marked dirty.
        this.mViewModel = ViewModel;
    }
}
