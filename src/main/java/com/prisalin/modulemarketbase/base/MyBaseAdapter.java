/*
 * Gives ListView subclasses a backing list, row recycling and an optional empty-state view. The
 * framework calls the three-argument getView, which inflates or reuses a row and passes it with
 * its ViewHolder to the subclass's four-argument getView. setData and remove both go through
 * notifyDataSetChanged, so the empty view follows the list size after every change.
 * mOnCheckedChangedListener is only stored here; subclasses fire it with the row position.
 */
package com.prisalin.modulemarketbase.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T: rows are inflated from setLayoutRes() once and reused, then
 * bound by getView(position, convertView, parent, holder). The optional empty view is shown while
 * the list is empty.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    protected OnCheckedChangedListener mOnCheckedChangedListener;
    /**
     * Null when the two-argument constructor was not used; every use checks for that.
     */
    private final View emptyView;

    public MyBaseAdapter(Context context) {
        this(context, null);
    }

    public MyBaseAdapter(Context context, View emptyView) {
        this.mContext = context;
        this.emptyView = emptyView;
    }

    protected abstract int setLayoutRes();

    protected abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    public void setData(List<T> data) {
        // A null list becomes a new empty one, so getCount and the empty-view check never see
        // null; a non-null list is kept by reference, not copied.
        mList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mList;
    }

    public void remove(T item) {
        // Matches by equals and removes the first match only; nothing is redrawn when no item
        // matched.
        if (mList.remove(item)) notifyDataSetChanged();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        mOnCheckedChangedListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (emptyView != null) emptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row's layout params while leaving
            // the ListView to attach the row itself.
            convertView = LayoutInflater.from(mContext).inflate(setLayoutRes(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Every recycled view was created in the branch above, so its tag is always this
            // adapter's ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, parent, holder);
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface OnCheckedChangedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }
}
