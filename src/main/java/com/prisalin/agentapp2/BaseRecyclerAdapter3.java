/*
 * Base adapter for a RecyclerView list with several view types. The adapter owns the item list. A
 * MultiItemSupport supplies both the view type for each item and the layout for each type.
 * onCreateViewHolder inflates by type, onBindViewHolder wires the optional click listeners and
 * then calls the subclass's bindItem. The mutators change the list and then send the matching
 * notify call. insert and removeItem send item-level notifications, while add, addAll, clear and
 * removeItemAndRefresh redraw the whole list.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter3<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    protected List<T> data;
    protected LayoutInflater inflater;
    /**
     * Must be non-null: it is used without a check for both view types and layout ids.
     */
    private MultiItemSupport<T> typeProvider;
    /**
     * Only listeners set before a row is bound take effect; rows already bound keep their old
     * handlers until they are bound again.
     */
    protected ItemClickListener itemClickListener;

    /**
     * 多类型初始化方式
     */
    public BaseRecyclerAdapter3(Context context, MultiItemSupport multiItemSupport) {
        this.context = context;
        data = new ArrayList<T>();
        typeProvider = multiItemSupport;
        inflater = LayoutInflater.from(this.context);
    }

    public void insert(int position, T element) {
        // Only negative positions are rejected; a position past the list size makes ArrayList
        // throw.
        if (position >= 0) {
            data.add(position, element);
            notifyItemInserted(position);
        }
    }

    public void add(T t) {
        data.add(t);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItem, this reads the list without a range check.
        return typeProvider.getItemViewType(position, data.get(position));
    }

    public T getItem(int position) {
        if (data == null) {
            return null;
        }
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        } else {
            return null;
        }
    }

    public List<T> getData() {
        // This is the live list; changes made through it send no notification, so the caller must
        // call a notify method.
        return data;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, BaseRecyclerAdapter3.class);
                    // The position is read at click time, so it stays correct after inserts or
                    // removals that did not rebind this row.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press not consumed by this listener.
                    return false;
                }
            });
        }
        // The view type is computed again here so that bindItem gets the same type that chose the
        // layout.
        bindItem(holder, data.get(position), getItemViewType(position));
    }

    public abstract void bindItem(RecyclerViewHolder holder, T item, int type);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = typeProvider.getLayoutId(viewType);
        return RecyclerViewHolder.create(context, parent, layoutId);
    }

    public void removeItem(int position) {
        if (position >= 0) {
            data.remove(position);
            // An item-level removal animates, but rows after it keep their old bound positions
            // until they are rebound.
            notifyItemRemoved(position);
        }
    }

    public void removeItemAndRefresh(int position) {
        if (position >= 0) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setOnitemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }
}
