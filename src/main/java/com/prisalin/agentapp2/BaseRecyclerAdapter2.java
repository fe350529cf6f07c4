package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are made by the subclass (layout and holder) and bound to one item each; row
 * taps, long presses and taps on a row's own buttons go to the listeners.
 */
public abstract class BaseRecyclerAdapter2<T> extends RecyclerView.Adapter<BaseItemViewHolder<T>> {

    protected final Context context;
    protected final List<T> data = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private ItemChildClickListener itemChildClickListener;

    public BaseRecyclerAdapter2(Context context) {
        this.context = context;
    }

    public abstract int getItemLayoutId();

    public abstract BaseItemViewHolder<T> createViewHolder(Context context, View itemView);

    /** Shows these items in place of the old ones; null shows none. */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnViewClickListener(ItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    /** For rows: reports a tap on one of the row's own views. */
    protected void onChildClick(View view, int position) {
        if (itemChildClickListener != null) {
            itemChildClickListener.onItemChildClick(view, position);
        }
    }

    @NonNull
    @Override
    public BaseItemViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        BaseItemViewHolder<T> holder = createViewHolder(context, itemView);
        itemView.setOnClickListener(v -> {
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        itemView.setOnLongClickListener(v -> itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                && itemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder<T> holder, int position) {
        holder.bind(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, BaseItemViewHolder holder, int position);

        boolean onItemLongClick(View view, BaseItemViewHolder holder, int position);
    }

    /** Screens implement one of the two names; a tap reaches whichever they implement. */
    public interface ItemChildClickListener {
        default void onItemChildClick(View view, int position) {
            onViewClick(view, position);
        }

        default void onViewClick(View view, int position) {
        }
    }
}
