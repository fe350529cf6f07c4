/*
 * RecyclerView adapter base that puts an optional header row at position 0, ahead of the data
 * rows, each of which the subclass binds in convert(). All header views live in one vertical
 * LinearLayout, so the header counts as one row however many views it holds. getItemViewType maps
 * position 0 to HEADER_VIEW when a header exists, the slot right after the last data item to
 * LOADING_VIEW or FOOTER_VIEW, and other positions to the default type. onCreateViewHolder stores
 * the context and inflater that getItemView needs, so getItemView works only after the first
 * onCreateViewHolder call.
 */
package com.prisalin.modulemarketbase.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.modulemarketbase.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null after construction; the list passed in is assigned directly, so later changes to
     * it show up in the adapter.
     */
    protected List<T> mData;
    /**
     * Stays 0 when no layout is given, yet onCreateDefViewHolder inflates it; subclasses built
     * with the one-argument constructor override onCreateDefViewHolder.
     */
    protected int mLayoutResId;
    /**
     * These type ids differ from 0, the value RecyclerView.Adapter.getItemViewType returns by
     * default for data rows.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private LinearLayout mHeaderLayout;
    /**
     * Holds the first header layout built; if mHeaderLayout is null again, addHeaderView reuses
     * this one instead of creating another.
     */
    private LinearLayout mCopyHeaderLayout = null;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private boolean mNextLoadEnable;
    private View mLoadingView;
    private int footerPosition;

    public BaseRecyclerViewAdapter(List<T> data) {
        this(0, data);
    }

    public BaseRecyclerViewAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty one, so size() and get() in the other methods need no null
        // checks.
        mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0)
            mLayoutResId = layoutResId;
    }

    /**
     * Convert the view viewHolder
     * 用来填充数据
     *
     * @param helper viewHolder or navigation
     * @param item   item bind data
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Update the view
     * 局部刷新Item的数据
     *
     * @param helper viewHolder or navigation
     * @param item   item bind data
     */
    protected void convert(BaseViewHolder helper, T item, List<Object> payloads) {
    }

    /**
     * 添加HeaderView，添加到末尾
     *
     * @param view
     */
    public void addHeaderView(View view) {
        // -1 makes LinearLayout.addView append the view after any existing headers.
        addHeaderView(view, -1);
    }

    /**
     * 添加HeaderView
     *
     * @param view  要添加的View
     * @param index 插入位置
     */
    public void addHeaderView(View view, int index) {
        if (mHeaderLayout == null) {
            //首次添加时创建头部布局并缓存 之后复用缓存
            if (mCopyHeaderLayout == null) {
                mHeaderLayout = new LinearLayout(view.getContext());
                mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                mCopyHeaderLayout = mHeaderLayout;
            } else {
                mHeaderLayout = mCopyHeaderLayout;
            }
        }
        int childCount = mHeaderLayout.getChildCount();
        // An index at or past the end turns into an append: with 2 header views and index 5, index
        // becomes -1 and the view goes last. Other values pass to addView unchanged.
        if (index != -1 && index >= childCount) {
            index = -1;
        }
        mHeaderLayout.addView(view, index);
        // A full refresh is needed because adding the first header creates row 0 and shifts every
        // data row down by one.
        notifyDataSetChanged();
    }


    public int getHeaderLayoutCount() {
        // Counts header rows, not header views: the whole layout is one row.
        return mHeaderLayout == null ? 0 : 1;
    }

    public List<T> getData() {
        return mData;
    }


    /**
     * 创建继承BaseViewHolder的自定义ViewHolder
     */
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return new BaseViewHolder(getItemView(layoutResId, parent));
    }

    public T getItem(int position) {
        return getData().get(position);
    }

    @Override
    public int getItemCount() {
        int count;
        if (isLoadMore()) {
            count = 1;
        } else {
            count = 0;
        }
        // Example: 10 items plus a header gives 10 + 1 + 0 + 0 = 11 rows, since isLoadMore is
        // false and the footer count is 0.
        return mData.size() + getHeaderLayoutCount() + count + getFooterLayoutCount();
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    private boolean isLoadMore() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mHeaderLayout != null)
            return HEADER_VIEW;
        // The slot just after the last data item: with a header and 3 items that is 1 + 3 = 4.
        if (position == getHeaderLayoutCount() + mData.size()) {
            if (mNextLoadEnable) {
                return LOADING_VIEW;
            } else {
                footerPosition = position;
                return FOOTER_VIEW;
            }
        }
        // Passes the data index (position minus the header offset); the inherited default returns
        // 0 for any position.
        return super.getItemViewType(position - getHeaderLayoutCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind; for others the data index is the layout position
        // minus the header offset, so position 3 with a header binds mData.get(2).
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            default:
                convert((BaseViewHolder) holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // No payloads means a full rebind through the two-argument path; otherwise the subclass's
        // partial convert gets the payloads.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            switch (holder.getItemViewType()) {
                case HEADER_VIEW:
                    break;
                default:
                    convert((BaseViewHolder) holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()), payloads);
                    break;
            }
        }
    }

    private int getFooterLayoutCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are captured here on each call; getItemView and
        // createBaseViewHolder rely on them being set.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case HEADER_VIEW:
                // All header views share one holder wrapping the single mHeaderLayout.
                baseViewHolder = new BaseViewHolder(mHeaderLayout);
                break;
            case LOADING_VIEW:
                baseViewHolder = getLoadingView(parent);
                break;
            default:
                // Only data rows get a click handler; header and loading rows do not.
                baseViewHolder = onCreateDefViewHolder(parent, viewType);
                initItemClickListener(baseViewHolder);
                break;
        }
        return baseViewHolder;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    private BaseViewHolder getLoadingView(ViewGroup parent) {
        // Falls back to inflating R.layout.view_load_more_footer when no custom loading view was
        // set.
        if (mLoadingView == null) {
            return new BaseViewHolder(getItemView(R.layout.view_load_more_footer, parent));
        } else {
            return new BaseViewHolder(mLoadingView);
        }
    }

    private void initItemClickListener(final BaseViewHolder holder) {
        // The listener must be set before holders are created; holders built earlier never get a
        // click handler.
        if (onRecyclerViewItemClickListener != null) {
            // Reports the layout position, which includes the header offset: with a header, the
            // first data item reports 1, so subtract getHeaderLayoutCount() to index getData().
            holder.convertView.setOnClickListener(view -> onRecyclerViewItemClickListener.onItemClick(view, holder.getLayoutPosition()));
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

}
