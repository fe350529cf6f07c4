/*
 * Base RecyclerView holder that keeps the row's root view and context and caches child views by
 * id. Each id is therefore looked up with findViewById only once per holder; subclasses fill the
 * row in bindData.
 */
package com.prisalin.agentapp2.common.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public abstract void bindData(T t, int position);

    public Context getContext() {
        return mContext;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * A null lookup is cached but reads back as absent, so a missing id is searched again; the
     * cast is unchecked, so the caller's type must match the view.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
