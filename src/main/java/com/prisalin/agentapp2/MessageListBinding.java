/*
 * Holds typed references to the notification list's refresh container with its classic header, the
 * RecyclerView of notices and the empty-state text. The generated subclass passes all four in
 * once; the fields are final and are set only in the constructor, so they point to the same views
 * for the binding's whole life.
 */
package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.common.ui.widget.DrawableTopCenterTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/** Views of R.layout.fragment_notification_list (FragmentNotificationListBinding fills them). */
public abstract class MessageListBinding extends ViewDataBinding {
    public final ClassicsHeader header;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final DrawableTopCenterTextView tvNoOrder;

    protected MessageListBinding(Object bindingComponent, View root, int localFieldCount,
                                 ClassicsHeader header, RecyclerView recyclerView,
                                 SmartRefreshLayout refreshLayout, DrawableTopCenterTextView tvNoOrder) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tvNoOrder = tvNoOrder;
    }

    /**
     * Reports every observed field change as unhandled, so at this level no observable change
     * triggers a rebind of the views.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
