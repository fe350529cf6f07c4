/*
 * Binds the notification list fragment layout: the root ConstraintLayout plus a
 * SmartRefreshLayout, its ClassicsHeader, a RecyclerView and a DrawableTopCenterTextView, fetched
 * by slot from mapBindings. There are no included layouts and no variables, so the binding keeps
 * only a dirty flag that executeBindings clears.
 */
package com.prisalin.agentapp2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.common.ui.widget.DrawableTopCenterTextView;

public class FragmentNotificationListBinding extends MessageListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    // views
    private final ConstraintLayout rootLayout;

    static {
        // Slots 1 to 4 match the casts in the private constructor; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.recycle_view, 3);
        sViewsWithIds.put(R.id.tv_no_order, 4);
    }

    /**
     * -1 marks the binding as pending before the first executeBindings.
     */
    private long dirtyFlags = -1;

    public FragmentNotificationListBinding(
            DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentNotificationListBinding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so nothing here registers change listeners.
        super(bindingComponent, root, 0
                , (ClassicsHeader) bindings[2]
                , (RecyclerView) bindings[3]
                , (SmartRefreshLayout) bindings[1]
                , (DrawableTopCenterTextView) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Nothing else adds pending work because this binding has no child bindings.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used; setting it and requesting a rebind schedules one
            // executeBindings pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and its value ignored.
        return true;
    }

}
