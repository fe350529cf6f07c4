/*
 * Describes one row type: its layout, how to build its holder, and which items it accepts.
 */
package com.prisalin.agentapp2.common.ui.adapter;

import android.content.Context;
import android.view.View;

public abstract class ItemViewModel<T> {
    public abstract int getLayoutId();

    public abstract BaseViewHolder getViewHolder(Context context, View itemView);

    public abstract boolean checkItemViewType(T t, int position);

}
