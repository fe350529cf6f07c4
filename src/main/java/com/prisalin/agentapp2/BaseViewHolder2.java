/*
 * Wraps a list row view and caches its child views by id in a SparseArray. This way repeated binds
 * of the same holder do not search the view tree again. setText goes through this cache and
 * returns the holder, so calls can be chained.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View itemView;
    private Context context;

    public BaseViewHolder2(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<View>();
    }

    public static BaseViewHolder2 create(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view to it; RecyclerView attaches it later.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder2(context, itemView);
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A missing id is also stored, but as null, so every later call for that id searches the
        // tree again.
        if (null == view) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked here; a wrong type fails with ClassCastException where the caller
        // assigns the result, as in setText.
        return (T) view;
    }

    public BaseViewHolder2 setText(int id, String text) {
        TextView tv = findView(id);
        tv.setText(text);
        return this;
    }
}
