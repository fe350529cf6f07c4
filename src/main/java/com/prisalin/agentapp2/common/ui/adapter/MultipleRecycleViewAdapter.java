/*
 * RecyclerView adapter for several row types built on an ItemViewController of ItemViewModels. For
 * each position, getItemViewType asks the controller which model accepts the item.
 * onCreateViewHolder then uses that type's model to inflate its layout and build a BaseViewHolder,
 * and onBindViewHolder passes the item to bindData. Single inserts and removals use item-level
 * notifications, while bulk changes use notifyDataSetChanged. An ItemTouchHelper built in the
 * constructor sends swipes to a slide-remove listener once a caller attaches it.
 */
package com.prisalin.agentapp2.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bonree.agent.android.engine.external.MethodInfo;

import java.util.ArrayList;
import java.util.List;

public class MultipleRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final String TAG = "MultipleRecycleViewAdapter";

    /**
     * Owned by the adapter: setData copies into this list instead of replacing it.
     */
    protected List<T> mList = new ArrayList<>();
    // Moving is never accepted; a right swipe is reported to the slide-remove listener
    protected ItemTouchHelper.Callback mCallBack = new ItemTouchHelper.SimpleCallback(3, 8) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // The listener is called directly, so setOnSlideRemoveListener must run before any
            // swipe; removing the row is left to the listener.
            int position = viewHolder.getAdapterPosition();
            mOnSlideRemoveListener.onSlideRemove(position);
        }
    };
    protected ItemTouchHelper mItemTouchHelper;
    protected Context mContext;
    protected CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    protected MultipleRecycleViewAdapter.OnViewClickListener mOnViewClickListener;
    protected OnViewLongClickListener mOnViewLongClickListener;
    protected MultipleRecycleViewAdapter.OnItemClickListener mOnItemClickListener;
    protected MultipleRecycleViewAdapter.onSlideRemoveListener mOnSlideRemoveListener;

    public interface OnViewLongClickListener {
        boolean onViewLongClick(View v, int type);
    }

    public interface OnViewClickListener {
        void onViewClick(View v, int type);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, BaseViewHolder holder, int position);

        boolean onItemLongClick(View itemView, BaseViewHolder holder, int position);
    }

    public interface onSlideRemoveListener {
        void onSlideRemove(int position);
    }

    public void setOnSlideRemoveListener(onSlideRemoveListener onSlideRemoveListener) {
        this.mOnSlideRemoveListener = onSlideRemoveListener;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return mItemTouchHelper;
    }

    /**
     * Maps view-type keys to the models used by getItemViewType and onCreateViewHolder.
     */
    protected ItemViewController mItemViewController;

    public MultipleRecycleViewAdapter(Context context) {
        mContext = context;
        mItemViewController = new ItemViewController();
        // The helper is only built here; swipes reach mCallBack after the caller attaches it to a
        // RecyclerView through getItemTouchHelper.
        mItemTouchHelper = new ItemTouchHelper(mCallBack);
    }

    public void addViewModel(ItemViewModel model) {
        if (mItemViewController != null) {
            mItemViewController.addItemViewModel(model);
        }
    }

    public void add(int position, T t) {
        // Null items are ignored, and notifyItemInserted animates only the new row. Example: with
        // 3 items, add(1, x) moves old rows 1 and 2 to 2 and 3.
        if (mList != null && t != null) {
            mList.add(position, t);
            notifyItemInserted(position);
        }
    }

    public void add(int position, List<T> list) {
        if (list == null) {
            return;
        }
        // Bulk inserts refresh the whole list; an empty list makes addAll return false, so no
        // refresh happens.
        if (mList.addAll(position, list)) {
            notifyDataSetChanged();
        }
    }

    public void addBottom(T t) {
        // Inserting at size() appends, e.g. at position 5 when there are 5 items.
        add(getData().size(), t);
    }

    public void addBottom(List<T> list) {
        if (list == null) {
            return;
        }
        if (mList.addAll(list)) {
            notifyDataSetChanged();
        }
    }

    public void addTop(T t) {
        add(0, t);
    }

    public void addTop(List<T> list) {
        if (list == null) {
            return;
        }
        if (mList.addAll(0, list)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Empties the list by removing all of its own elements; nothing is notified when it is
        // already empty.
        remove(mList);
    }

    public List<T> getData() {
        return mList;
    }

    public T getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no models registered, the base type is used. Otherwise the controller gives the key
        // of the first matching model, searching from the highest key down, or -1 if none matches.
        if (mItemViewController.getItemViewTypeCount() <= 0) {
            return super.getItemViewType(position);
        }
        return mItemViewController.getItemViewType(mList.get(position), position);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(mList.get(position), position);
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it names a registered model; attachToRoot false
        // leaves adding the row to the RecyclerView.
        ItemViewModel itemViewModel = mItemViewController.getItemViewModel(viewType);
        View itemView = LayoutInflater.from(mContext).inflate(itemViewModel.getLayoutId(), parent, false);
        BaseViewHolder viewHolder = itemViewModel.getViewHolder(mContext, itemView);
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }

    public void onViewHolderCreated(BaseViewHolder viewHolder, View itemView) {

    }

    public void remove(int i) {
        if (mList != null) {
            // Removes by index with a removal animation; an index out of range throws from the
            // list.
            mList.remove(i);
            notifyItemRemoved(i);
        }
    }

    public void remove(List<T> list) {
        if (list != null && mList.removeAll(list)) {
            notifyDataSetChanged();
        }
    }

    public void setData(List<T> msgList) {
        if (msgList == null) {
            return;
        }
        // Copies the items into the adapter's own list, so later changes to msgList do not reach
        // the adapter; null keeps the current data.
        mList.clear();
        mList.addAll(msgList);
        notifyDataSetChanged();
    }

    /**
     * Listeners are set on the whole row once per holder. Positions are read at click time with
     * getAdapterPosition, so they follow inserts and removals made after binding.
     */
    protected void setListener(ViewGroup parent, final BaseViewHolder viewHolder, int viewType) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item callback runs between MethodInfo.onClickEventEnter and onClickEventEnd.
                MethodInfo.onClickEventEnter(v, MultipleRecycleViewAdapter.class);
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, viewHolder, position);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                }
                // Without a listener the long press is not consumed.
                return false;
            }
        });
    }

    public void setOnItemClickListener(MultipleRecycleViewAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnViewClickListener(MultipleRecycleViewAdapter.OnViewClickListener viewClickListener) {
        this.mOnViewClickListener = viewClickListener;
    }

    public void setmOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setonViewLongClickListener(OnViewLongClickListener viewLongClickListener) {
        this.mOnViewLongClickListener = viewLongClickListener;
    }

    public void update(int position) {
        if (mList != null) {
            // Rebinds only the row at position through onBindViewHolder.
            notifyItemChanged(position);
        }
    }

}
