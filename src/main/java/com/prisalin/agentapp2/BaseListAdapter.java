/*
 * Backs a ListView with a list of items and inflates a row only when the ListView offers no
 * recycled view, storing a ViewHolder in that row's tag. Subclasses bind in the four-argument
 * getView and pull children through the holder, so each id is looked up once per row.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over items of T: each row is inflated once from getLayoutId() and bound by
 * getView(position, convertView, parent, holder).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items = new ArrayList<>();
    protected OnCheckedChangedListener onCheckedChangedListener;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    public void setItems(List<T> items) {
        // The given list itself is kept, so addData and removeItem later change the caller's list.
        // A null argument becomes a new empty list.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    /** Appends a page of items; null adds nothing. */
    public void addData(List<T> more) {
        if (more != null) items.addAll(more);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes the first item equal to the argument and refreshes only if one was found.
        if (items.remove(item)) notifyDataSetChanged();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.onCheckedChangedListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder stored in its tag when it was inflated above.
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, parent, holder);
    }

    /**
     * Remembers the children of one row so each is looked up once.
     */
    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public View findView(View convertView, int id) {
            View view = views.get(id);
            // The first lookup of an id searches the row's view tree and caches the result, and
            // later calls reuse it.
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }

    public interface OnCheckedChangedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }
}
