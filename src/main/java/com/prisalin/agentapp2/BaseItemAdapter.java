/*
 * Shows a caller-owned list in a RecyclerView and swaps in a single no-data row while that list is
 * empty. The subclass supplies a layout per view type and the binding. The empty check is redone
 * in getItemCount, getItemViewType and onBindViewHolder, so the switch appears only after the
 * caller notifies the adapter of a change.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list the caller owns: each view type has its own row layout, a row
 * tap goes to the item click listener, and an empty list shows one "no data" row unless that row
 * is turned off.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Reserved view type of the empty row, which onCreateViewHolder maps to the no-data layout.
     * For that reason getViewType must not return it for real items.
     */
    private static final int EMPTY_VIEW = 0x00000444;

    protected final Context context;
    /**
     * Kept as passed, not copied: the caller's later changes to this list are what the adapter
     * shows.
     */
    protected final List<T> items;
    private OnItemClickListener listener;
    private boolean emptyViewEnabled = true;

    public BaseItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public T getItem(int position) {
        return items.get(position);
    }

    public void setEmptyViewEnabled(boolean enabled) {
        emptyViewEnabled = enabled;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private boolean showsEmptyView() {
        return emptyViewEnabled && items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // While the empty row is on, position 0 gets the empty type. Otherwise each item gets its
        // own type from getViewType, which is 0 by default.
        return showsEmptyView() ? EMPTY_VIEW : getViewType(items.get(position));
    }

    protected int getViewType(T item) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == EMPTY_VIEW ? R.layout.item_no_data_common : getLayoutId(viewType);
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (showsEmptyView()) {
            // The empty row is bound to nothing and gets no click handler.
            return;
        }
        convert(holder, items.get(position), position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it reflects moves made after binding.
                listener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(BaseItemAdapter adapter, View view, int position);
    }
}
