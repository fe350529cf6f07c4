// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served): a RecyclerView adapter
// over a list whose rows are bound by convert and report taps to one item-click listener (the tapped
// row is bound again afterwards), unless convert sets the row's own click listener.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected List<T> mData;
    private OnItemClickListener onItemClickListener;
    private boolean loadMoreEnable = true;
    private boolean animationEnable = true;

    public BaseQuickAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    @Override
    public void onBindViewHolder(final K holder, int position) {
        // as the library: the item-click listener goes on the row first, so a listener that
        // convert sets on the row itself stands
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, at);
                    // the tap may have changed the row's state
                    notifyItemChanged(at);
                }
            });
        }
        convert(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** This stand-in animates no rows as they appear; the flag is kept for the caller. */
    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    /** This stand-in shows no load-more row; the flag is kept for the caller. */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
    }
}
