package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the simple recycler adapters: it finds its views once and binds one item each time
 * the row is shown.
 */
public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {

    protected final Context context;

    public BaseItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public abstract void bind(T data, int position);
}
