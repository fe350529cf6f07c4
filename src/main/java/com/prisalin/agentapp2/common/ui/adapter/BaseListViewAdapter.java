/*
 * Base for ListView adapters that keep items in a list, notify the view after each change and
 * reuse row views. getView inflates the subclass's layout only when no recycled view is offered,
 * stores a ViewHolder in the row's tag, and passes both to the subclass's four-argument getView.
 * That holder caches child lookups by id, so each row searches for a given id only once.
 */
package com.prisalin.agentapp2.common.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：base adapter
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    public String TAG = BaseListViewAdapter.class.getSimpleName();
    protected Context mContext;
    protected View mRootView;
    protected List<T> mList = new ArrayList<>();
    protected ViewClickListener mViewClickListener;

    public interface ViewClickListener {
        void onClick(View v, int position);
    }


    public BaseListViewAdapter(Context context) {
        mContext = context;
    }

    public BaseListViewAdapter(Context context, View rootView) {
        mContext = context;
        mRootView = rootView;
    }

    /**
     * Null is ignored, and addAll returns false for an empty list, so only a real change triggers
     * notifyDataSetChanged.
     */
    public void add(List<T> list) {
        if (list == null) {
            return;
        }
        if (mList.addAll(list)) {
            notifyDataSetChanged();
        }
    }

    public void add(T t) {
        if (null != mList && mList.add(t)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list by removing all of its own elements; an already empty list causes no
     * notify.
     */
    public void clear() {
        remove(mList);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<T> getData() {
        return mList;

    }

    @Override
    public T getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed above a
        // row.
        return mList == null ? 0 : position;
    }

    protected abstract int getLayoutRes();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and holder creation
        // happen only for new rows; inflating with attachToRoot false leaves adding the row to the
        // ListView.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, parent, holder);
    }

    protected abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    public void remove(List<T> list) {
        if (list != null && mList.removeAll(list)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so later add and remove calls change the
     * caller's list too; null leaves the current data in place.
     */
    public void setData(List<T> msgList) {
        if (msgList == null) {
            return;
        }
        this.mList = msgList;
        notifyDataSetChanged();
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped because the base observable rejects null with an exception.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public void remove(T t) {
        if (null != mList && mList.remove(t)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Per-row cache from view id to child view, kept in the row's tag.
     */
    protected static class ViewHolder {
        public SparseArray<View> view = new SparseArray<>();

        /**
         * A null lookup result is stored but reads back as absent, so a missing id is searched
         * again on each call. The cast is unchecked, so the caller's type must match the real
         * view.
         */
        public <T extends View> T findView(View convertView, int viewId) {
            View v = view.get(viewId);
            if (v == null) {
                v = convertView.findViewById(viewId);
                view.put(viewId, v);
            }
            return (T) v;
        }
    }

    /**
     * Inserts without a null check on the item and always notifies; an index outside 0..size
     * throws from the list.
     */
    public void add(int index, T t) {
        if (null != mList) {
            mList.add(index, t);
            notifyDataSetChanged();
        }
    }

    public void add(int index, List<T> list) {
        if (list == null) {
            return;
        }
        // An empty list makes addAll return false, so no notify follows.
        if (mList.addAll(index, list)) {
            notifyDataSetChanged();
        }
    }
}
