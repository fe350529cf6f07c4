/*
 * Data binding class for a device video screen with no binding variables: it only locates the
 * layout's views and hands them to VideoDetailBinding. The static table gives each view id a slot,
 * mapBindings fills an array by those slots, and the private constructor passes the slots to the
 * superclass in that constructor's parameter order. Dirty flags exist only so the rebind cycle
 * completes; executeBindings has nothing to apply.
 */
package com.prisalin.agentapp2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.dahua.view.LandLayoutVideo;

public class DevicePlayerBinding extends VideoDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @NonNull
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    static {
        // Slot numbers index the array that mapBindings returns; slot 0 is the root, which the
        // private constructor takes separately.
        SparseIntArray sIntArray = new SparseIntArray();
        sViewsWithIds = sIntArray;
        sIntArray.put(R.id.detail_player, 1);
        sIntArray.put(R.id.cl_device, 2);
        sIntArray.put(R.id.tv_title_device_name, 3);
        sIntArray.put(R.id.tv_device_name, 4);
        sIntArray.put(R.id.tv_device_count, 5);
        sIntArray.put(R.id.cl_date_select, 6);
        sIntArray.put(R.id.iv_icon_date, 7);
        sIntArray.put(R.id.tv_title_date, 8);
        sIntArray.put(R.id.et_select_date, 9);
        sIntArray.put(R.id.iv_date_arrow, 10);
        sIntArray.put(R.id.view_date_mid, 11);
        sIntArray.put(R.id.iv_icon_time, 12);
        sIntArray.put(R.id.tv_title_time, 13);
        sIntArray.put(R.id.et_select_time, 14);
        sIntArray.put(R.id.iv_time_arrow, 15);
        sIntArray.put(R.id.view_click_date, 16);
        sIntArray.put(R.id.view_click_time, 17);
        sIntArray.put(R.id.recycle_view, 18);
    }

    public DevicePlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size: the root at slot 0 plus the 18 ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables or expressions, executing only marks the binding clean.
            this.mDirtyFlags = 0L;
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks dirty under the same lock hasPendingBindings reads, then schedules a rebind.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private DevicePlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order; for example, slot 6
        // (cl_date_select) comes first and slot 1 (detail_player) third.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[6], (ConstraintLayout) bindings[2], (LandLayoutVideo) bindings[1], (EditText) bindings[9], (EditText) bindings[14], (AppCompatImageView) bindings[10], (AppCompatImageView) bindings[7], (AppCompatImageView) bindings[12], (AppCompatImageView) bindings[15], (RecyclerView) bindings[18], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[13], (View) bindings[16], (View) bindings[17], (View) bindings[11]);
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        // Links the root view back to this binding through the data binding library.
        setRootTag(root);
        invalidateAll();
    }
}
