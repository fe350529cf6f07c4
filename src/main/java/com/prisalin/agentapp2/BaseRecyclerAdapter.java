/*
 * Shows a private copy of the items in a RecyclerView with one row layout and passes each item to
 * the subclass's convert. setData and clear redraw everything, while add and addAll report only
 * the inserted range.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-layout list adapter: subclasses fill each row in convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final Context context;
    private final int layoutId;
    /**
     * Items are copied in by setData and addAll. However, getData and getDataList return this live
     * list, and changes made through it send no notify.
     */
    private final List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.create(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A subclass may count more pages than it holds rows (the home menu's two pages): those get null.
        convert(holder, position < data.size() ? data.get(position) : null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public List<T> getDataList() {
        return data;
    }

    /** Replaces the rows. */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        // The new item is last, so with 4 rows before the call, position 4 is reported.
        notifyItemInserted(data.size() - 1);
    }

    public void addAll(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        // The start is the old size: 3 rows plus 2 new ones reports an insert at 3 with count 2.
        // An empty or null list returns early without notifying.
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
