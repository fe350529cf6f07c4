/*
 * Base RecyclerView adapter that shows a list of items, optionally preceded by one header row that
 * holds every added header view in a vertical LinearLayout. Subclasses supply convert to bind an
 * item into a BaseViewHolder, and each row's layout position is shifted by the header count to
 * find its item, so with a header position 3 binds mData.get(2). onCreateViewHolder sets up the
 * inflater and click handling, so getItemView and item clicks depend on it having run.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids for the special rows; they differ from 0, which super.getItemViewType returns
     * for every ordinary item row.
     */
    public static final int HEADER_VIEW = 0x00000111;//头布局
    public static final int LOADING_VIEW = 0x00000222;//加载更多布局
    public static final int FOOTER_VIEW = 0x00000333;//脚布局

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;//头布局控件
    private View mLoadingView;//加载更多布局提示
    /**
     * When true, the slot just past the last item is typed as a loading row; when false, it is
     * typed as footer.
     */
    private boolean mNextLoadEnable;//加载更多布局是否展示判断

    private int footerPosition;//脚布局位置
    private ItemClickListener onRecyclerViewItemClickListener;
	/**
	 * Keeps the first header layout built, so addHeaderView reuses it instead of creating another
	 * whenever mHeaderLayout is null.
	 */
	private LinearLayout mCopyHeaderLayout = null;
    public BaseListAdapter2(List<T> data) {
        this(0, data);
    }

    /**
     * A null list becomes an empty ArrayList so mData is never null; an id of 0 leaves
     * mLayoutResId at 0, which onCreateDefViewHolder would inflate unless a subclass overrides it.
     */
    public BaseListAdapter2(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return getData().get(position);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Partial-bind hook for notify calls that carry payloads; the default does nothing, so payload
     * updates leave rows unchanged unless overridden.
     */
    protected void convert(BaseViewHolder helper, T item, List<Object> payload) {

    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return new BaseViewHolder(getItemView(layoutResId, parent));
    }

    /*****************************************************************************************
     *****************************************************************************************
     *
     * adapter 默认实现部分*/

    @Override
    public int getItemCount() {
        // Items plus one row if any header was added; the load-more and footer terms are always 0
        // here. Example: 3 items with a header gives 4.
        int count = mData.size() + getHeaderLayoutCount() + (isLoadMore() ? 1 : 0) + getFooterLayoutCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        //如果添加了头布局
        if (position == 0 && mHeaderLayout != null) {
            return HEADER_VIEW;
        }

        // The slot right after the last item: a loading row if mNextLoadEnable, otherwise a footer
        // whose position is recorded.
        if (position == getHeaderLayoutCount() + mData.size()) {
            if (mNextLoadEnable) {
                return LOADING_VIEW;
            } else {
                this.footerPosition = position;
                return FOOTER_VIEW;
            }
        }
        return super.getItemViewType(position - getHeaderLayoutCount());
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are refreshed from each parent; getItemView relies on the
        // mLayoutInflater set here.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case HEADER_VIEW:
                baseViewHolder = new BaseViewHolder(mHeaderLayout);
                break;
            case LOADING_VIEW:
                baseViewHolder = getLoadingView(parent);
                break;
            default:
                baseViewHolder = onCreateDefViewHolder(parent, viewType);
                // The click listener is attached only when a holder is created, so holders created
                // before setOnRecyclerViewItemClickListener is called get none.
                initItemClickListener(baseViewHolder);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        // No payloads means a full rebind; otherwise header rows are skipped and items go to the
        // payload-aware convert.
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            default:
                convert((BaseViewHolder) holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
                break;
        }
    }


    /*************************************************************************
     *************************************************************************
     * ************************* item点击事件扩展***************************
     */
    private void initItemClickListener(final BaseViewHolder holder) {
        if (onRecyclerViewItemClickListener != null)
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the layout position, which counts the header row, so with a header
                    // the first item arrives as 1; the click is then passed on to the analytics
                    // tracker.
                    onRecyclerViewItemClickListener.onItemClick(view, holder.getLayoutPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnRecyclerViewItemClickListener(ItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /****************************************************
     ****************************************************
     *****************************************************
     *
     * 以下于头布局添加方法使用
     *
     */

    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    public void addHeaderView(View header, int index) {
        //判断头布局控件是否已创建
        if (mHeaderLayout == null) {
			// The first header ever builds a vertical, full-width, wrap-height LinearLayout from
			// the header's context; later calls reuse it from mCopyHeaderLayout.
			if (mCopyHeaderLayout==null){
				mHeaderLayout = new LinearLayout(header.getContext());
				mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
				mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mCopyHeaderLayout = mHeaderLayout;
			}else {
				mHeaderLayout = mCopyHeaderLayout;
			}
        }

        final int childCount = mHeaderLayout.getChildCount();
        // Out-of-range indexes append: with 2 children, index 5 becomes -1 and the view goes last.
        if (index >= childCount) {
            index = -1;
        }
        mHeaderLayout.addView(header, index);
        // Full refresh, because adding the first header inserts a row and shifts every item
        // position by one.
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // One row at most, however many header views the layout holds.
        return mHeaderLayout == null ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return 0;
    }

    /*****************************************************
     *****************************************************
     *****************************************************
     *
     * 加载更多布局
     */

    private boolean isLoadMore() {
        return false;
    }

    private BaseViewHolder getLoadingView(ViewGroup parent) {
        if (mLoadingView == null) {
            // Inflates the module's load-more footer layout when no loading view is set; otherwise
            // mLoadingView is wrapped.
            View view = getItemView(com.prisalin.modulemarketbase.R.layout.view_load_more_footer, parent);
            return new BaseViewHolder(view);
        }
        return new BaseViewHolder(mLoadingView);
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        // attachToRoot false lets RecyclerView add the view itself while the parent still supplies
        // layout params.
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }
}
