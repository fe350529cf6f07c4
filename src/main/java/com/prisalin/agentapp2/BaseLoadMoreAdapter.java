/*
 * Base RecyclerView adapter whose rows are an optional header row, the data items, an optional
 * loading row and an optional footer row; getItemCount and getItemViewType both derive that layout
 * from the same fields. Subclasses bind items in convert, while header and footer holders wrap
 * single shared LinearLayout containers and every other view type goes through
 * onCreateDefViewHolder. Binding the loading row asks the load-more listener for the next page
 * once, and the caller reports that page through addLoadMoreData, which clears the pending flag
 * and appends rows. The adapter must be attached to a RecyclerView before holders are created,
 * since the context and inflater come from it.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.modulemarketcommon.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Android RecyclerView RecyclerAdapter 封装
 */
public abstract class BaseLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types for the header, loading and footer rows; data rows get type 0 from the base
     * Adapter, and a subclass view type equal to one of these would be handled as that special
     * row.
     */
    private static final int HEADER_VIEW = 0x00000111;

    private static final int LOADING_VIEW = 0x00000222;

    private static final int FOOTER_VIEW = 0x00000333;

    /**
     * Recreated from context in every onCreateViewHolder call, so it is null until the first
     * holder is created.
     */
    protected LayoutInflater layoutInflater;

    /**
     * Taken from the RecyclerView in onAttachedToRecyclerView; the inflater and the footers built
     * by showReloadView and showNoMore depend on it.
     */
    protected Context context;

    /**
     * The list given to the constructor is kept itself, not copied, so the caller's list and the
     * adapter change together.
     */
    protected List<T> data;

    /**
     * 默认布局
     */
    protected int defaultLayoutResId;

    /**
     * When non-null, this view is used for the loading row instead of inflating the default footer
     * layout.
     */
    private View customLoadingView;

    /**
     * hasMore, pageSize and the load-more listener together decide through isLoadMore whether the
     * loading row exists.
     */
    private boolean hasMore;
    /**
     * True from the moment onLoadMore fires until addLoadMoreData or setLoadMoreState clears it,
     * so rebinding the loading row meanwhile does not request the same page again.
     */
    private boolean loading;
    /**
     * A value of -1 turns the loading row off; otherwise it is the least data size at which the
     * loading row is shown.
     */
    private int pageSize;

    private OnLoadMoreListener loadMoreListener;

    private OnItemClickListener itemClickListener;

    /**
     * Set as a side effect of getItemViewType. removeFooter notifies at this position.
     */
    private int footerPosition;

    /**
     * Null means no footer row; all footer views are children of this one container, which fills a
     * single row.
     */
    private LinearLayout footerLayout;
    private LinearLayout headerLayout;
    /**
     * The header and footer caches keep their container after removal, so a later add reuses the
     * same LinearLayout.
     */
    private LinearLayout headerLayoutCache = null;
    private LinearLayout footerLayoutCache;
    /**
     * Called when the reload footer is tapped.
     */
    private OnReloadListener reloadListener;
    /**
     * Set on attach; showNoMoreFooter and showReloadFooter pass it on, so before attach they
     * receive null.
     */
    private RecyclerView recyclerView;

    /**
     * pageSize starts at -1 so no loading row appears until a page size is set; a null list
     * becomes an empty ArrayList, and a layoutResId of 0 leaves defaultLayoutResId at 0.
     */
    public BaseLoadMoreAdapter(int layoutResId, List<T> data) {
        this.pageSize = -1;
        this.data = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.defaultLayoutResId = layoutResId;
        }
    }

    /**
     * Called when the loading row is bound; the loading flag makes repeated binds a no-op while a
     * request is pending.
     */
    private void triggerLoadMore(RecyclerView.ViewHolder holder) {
        if (isLoadMore() && !loading) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * The default loading row uses view_load_more_footer, the same layout the no-more and reload
     * footers are inflated from.
     */
    private BaseViewHolder getLoadingView(ViewGroup parent) {
        if (customLoadingView == null) {
            View view = getItemView(R.layout.view_load_more_footer, parent);
            return new BaseViewHolder(view);
        } else {
            return new BaseViewHolder(customLoadingView);
        }
    }

    /**
     * The click listener is attached only if one is set when the holder is created; holders made
     * earlier stay without it.
     */
    private void initItemClickListener(final BaseViewHolder holder) {
        if (itemClickListener != null) {
            holder.rootView.setOnClickListener(view -> onItemClick(holder, view));
        }
    }

    /**
     * Example: with hasMore true, a listener set and pageSize 20, 15 items give no loading row and
     * 20 or more give one; pageSize -1 always gives none.
     */
    private boolean isLoadMore() {
        return hasMore && pageSize != -1 && loadMoreListener != null && data.size() >= pageSize;
    }

    /**
     * Binds one data item to its holder; onBindViewHolder calls it for type 0 and for subclass
     * view types.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Partial bind for non-empty payloads; the default does nothing, so a subclass that sends
     * payload updates has to override it for them to show.
     */
    protected void convert(BaseViewHolder helper, T item, List<Object> payloads) {

    }

    /**
     * Hook run after each type-0 bind, full or partial.
     */
    protected void afterBind(RecyclerView.ViewHolder vh) {
    }

    @SensorsDataInstrumented
    private void onItemClick(BaseViewHolder holder, final View view) {
        // The position is the layout position, which counts the header row: with a header, the
        // first item reports 1.
        itemClickListener.onItemClick(view, holder.getLayoutPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onReloadClick(TextView textView, final View view) {
        // The footer text switches to the reloading message before the listener runs; the footer
        // stays until the caller replaces or removes it.
        textView.setText(R.string.info_reloading);
        if (reloadListener != null) {
            reloadListener.onReload();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void clearLoadMoreState() {
        if (!hasMore) return;
        // The row count is read before hasMore is cleared, since getItemCount depends on it; a
        // count above header plus data means a row follows the data, and that row is announced as
        // removed. Example: a header, 20 items and a loading row give 22 rows, so row 21 is
        // removed.
        int itemCount = getItemCount();
        hasMore = false;
        if (itemCount > getHeaderLayoutCount() + getData().size()) {
            int position = getHeaderLayoutCount() + getData().size();
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, 1);
        }
    }

    public void setReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Clears the loading flag so the next bind of the loading row can request another page; when
     * hasMore goes from true to false, the loading row is removed before the flag is overwritten.
     * A null newData updates only this state.
     */
    public void addLoadMoreData(boolean hasMore, List<T> newData) {
        final boolean has = this.hasMore;
        loading = false;
        if (has && !hasMore) {
            clearLoadMoreState();
        }
        this.hasMore = hasMore;

        if (newData == null) return;

        // Example: a header, 20 items and 10 new ones insert rows 21 to 30, and the changed range
        // grows by one while the loading row is shown, so it is rebound after the new items.
        int startPos = data.size() + getHeaderLayoutCount();
        int count = newData.size();
        data.addAll(newData);
        notifyItemRangeInserted(startPos, count);
        notifyItemRangeChanged(startPos, count + (isLoadMore() ? 1 : 0));
    }

    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    /**
     * Inflates layoutResId without attaching it to parent and wraps it in a BaseViewHolder.
     */
    protected BaseViewHolder createBaseViewHolder(final ViewGroup parent, int layoutResId) {
        View view = getItemView(layoutResId, parent);
        return new BaseViewHolder(view);
    }

    public void addFooterView(View footerView) {
        addFooterView(footerView, -1);
    }

    public void addFooterView(View footer, int index) {
        // The footer is the last row: a new one is inserted after the rows there were, unless it
        // takes the loading row's place; an existing one changes.
        int rowsBefore = getItemCount();
        // Adding a footer turns load-more off, so the footer takes the loading row's place after the items.
        hasMore = false;
        if (footerLayout == null) {
            if (footerLayoutCache == null) {
                footerLayout = new LinearLayout(footer.getContext());
                footerLayout.setOrientation(LinearLayout.VERTICAL);
                footerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerLayoutCache = footerLayout;
            } else {
                footerLayout = footerLayoutCache;
            }
        }

        // An index at or past the child count appends the view.
        index = index >= footerLayout.getChildCount() ? -1 : index;
        footerLayout.addView(footer, index);
        // Example: a header, 20 items and a loading row make 22 rows before; afterwards the footer
        // takes the loading row's place, the count stays 22, and row 21 is changed rather than
        // inserted.
        if (getItemCount() > rowsBefore) {
            notifyItemInserted(rowsBefore);
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Uses the RecyclerView stored on attach; before attach, showNoMoreView returns without doing
     * anything.
     */
    public void showNoMoreFooter() {
        showNoMore(recyclerView);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * At most one footer row and one header row exist, however many views their containers hold.
     */
    public int getFooterLayoutCount() {
        return footerLayout == null ? 0 : 1;
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null ? 0 : 1;
    }

    /**
     * position indexes the data list, not adapter rows.
     */
    public T getItem(int position) {
        return getData().get(position);
    }

    @Override
    public int getItemCount() {
        // Example: a header, 20 items, a loading row and no footer give 22 rows.
        int loadingViewCount = isLoadMore() ? 1 : 0;
        return data.size() + getHeaderLayoutCount() + loadingViewCount + getFooterLayoutCount();
    }

    /**
     * Needs layoutInflater, which onCreateViewHolder sets, so it works only while holders are
     * being created.
     */
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return layoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows after the data are the loading row at the first such position when it exists,
        // otherwise the footer; data rows get the base Adapter's type, 0.
        if (position == 0 && headerLayout != null) {
            return HEADER_VIEW;
        } else if (position >= getHeaderLayoutCount() + data.size()) {
            if (isLoadMore() && position == getHeaderLayoutCount() + data.size()) {
                return LOADING_VIEW;
            } else {
                footerPosition = position;
                return FOOTER_VIEW;
            }
        }

        return super.getItemViewType(position - getHeaderLayoutCount());
    }

    /**
     * Replaces any footer with a no-more footer: load-more is turned off with pageSize set to the
     * current size, which rebinds every row, and the footer is inflated with the RecyclerView's
     * parent supplying its layout parameters.
     */
    public void showNoMoreView(Context context, RecyclerView mRecyclerView) {
        if (mRecyclerView == null) return;
        removeFooter();
        setLoadMoreState(false, data.size());
        if (getData() != null) {
            View noMoreView = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer,
                    (ViewGroup) mRecyclerView.getParent(), false);
            TextView text = noMoreView.findViewById(R.id.text);
            text.setText(context.getString(R.string.info_no_more));
            addFooterView(noMoreView);
        }
    }

    public void showNoMore(RecyclerView recyclerView) {
        showNoMoreView(context, recyclerView);
    }

    public void showReloadFooter() {
        showReloadView(recyclerView);
    }

    /**
     * recyclerView and the context field must be set, since getParent and getString are called on
     * them without checks.
     */
    public void showReloadView(RecyclerView recyclerView) {
        removeFooter();

        View reloadView = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer,
                (ViewGroup) recyclerView.getParent(), false);
        TextView text = reloadView.findViewById(R.id.text);
        text.setText(context.getString(R.string.info_reload));
        reloadView.setOnClickListener(view -> onReloadClick(text, view));
        addFooterView(reloadView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches; header, footer and loading rows then span the full width and each item takes
        // one span.
        context = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW) ? gridManager.getSpanCount()
                            : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds by the holder's layout position rather than the position argument; a layout
        // position past the data end binds the last item instead.
        switch (holder.getItemViewType()) {
            case 0:
                if ((holder.getLayoutPosition() - getHeaderLayoutCount()) >= data.size()) {
                    convert((BaseViewHolder) holder, data.get(data.size() - 1));
                } else {
                    convert((BaseViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
                }
                afterBind(holder);
                break;
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                // Binding the loading row is what requests the next page.
                triggerLoadMore(holder);
                break;
            case FOOTER_VIEW:
                break;
            default:
                // Subclass view types bind here, without afterBind.
                convert((BaseViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
                break;
        }
    }

    /**
     * Creates every non-special row from defaultLayoutResId whatever the view type; a subclass can
     * override it to vary layouts.
     */
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, defaultLayoutResId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context comes from onAttachedToRecyclerView, so the adapter must be attached before
        // holders are created.
        layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder baseViewHolder;
        switch (viewType) {
            case HEADER_VIEW:
                // Header and footer holders wrap the one shared container rather than inflating a
                // new view.
                return new BaseViewHolder(headerLayout);
            case FOOTER_VIEW:
                return new BaseViewHolder(footerLayout);
            case LOADING_VIEW:
                return getLoadingView(parent);
            case 0:
                break;
            default:
                break;
        }

        // Type 0 and any subclass view type reach here and get the item click listener.
        baseViewHolder = onCreateDefViewHolder(parent, viewType);
        initItemClickListener((BaseViewHolder) baseViewHolder);
        return baseViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // For StaggeredGridLayoutManager this plays the part of the grid span lookup: special rows
        // take all spans.
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW) {
            setFullSpan(holder);
        }
    }

    /**
     * The argument order is hasMore then pageSize; unlike setLoadMoreStateWithCount, it also
     * clears the loading flag and rebinds all rows.
     */
    public void setLoadMoreState(boolean hasMore, int pageSize) {
        this.pageSize = pageSize;
        this.hasMore = hasMore;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * When disabling, clearLoadMoreState runs while hasMore is still true so it can announce the
     * loading row's removal; when enabling, nothing is announced, and the loading row appears at
     * the next change notification.
     */
    public void setLoadMoreStateWithCount(int pageSize, boolean hasMore) {
        this.pageSize = pageSize;
        if (!hasMore) {
            clearLoadMoreState();
        }
        this.hasMore = hasMore;
    }

    /**
     * Keeps the current page size.
     */
    public void setLoadMoreEnabled(boolean isLoadMoreEnabled) {
        setLoadMoreStateWithCount(pageSize, isLoadMoreEnabled);
    }

    /**
     * A null newData changes nothing. Passing the adapter's own list clears it before copying,
     * leaving it empty. hasMore and the loading flag are left as they are.
     */
    public void replaceData(List<T> newData) {
        if (newData == null || data == null) {
            return;
        }
        removeFooter();
        getHeaderLayoutCount();
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * The emptied container stays in footerLayoutCache for the next addFooterView.
     */
    public void removeFooter() {
        if (footerLayout == null) return;
        footerLayout.removeAllViews();
        notifyItemRangeRemoved(footerPosition, 1);
        notifyItemRangeChanged(footerPosition, 1);
        footerLayout = null;
    }

    /**
     * Sends no change notification, unlike removeFooter; RecyclerView sees the shorter row count
     * at the caller's next notify.
     */
    public void removeHeader() {
        if (headerLayout == null) return;
        headerLayout.removeAllViews();
        headerLayout = null;
    }

    /**
     * position is a data index; notifyRemovedAt shifts it past the header to get the row.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        this.data.remove(position);
        notifyRemovedAt(position);
    }

    /**
     * Announces removal of the row for data index position and rebinds the row that moved into it,
     * if any row other than the footer follows. Example: a header, 19 items left and a loading row
     * give 21 rows; removing index 5 notifies row 6 removed, then 21 - 6 - 0 = 15 > 0, so row 6 is
     * changed.
     */
    public void notifyRemovedAt(int position) {
        this.notifyItemRemoved(position + getHeaderLayoutCount());
        int childItemCount = getItemCount() - (position + getHeaderLayoutCount()) - getFooterLayoutCount();
        this.notifyItemRangeChanged(position + getHeaderLayoutCount(), childItemCount > 0 ? 1 : 0);
    }

    /**
     * When set to true, the item will layout using all span area. That means, if orientation
     * is vertical, the view will have full width; if orientation is horizontal, the view will
     * have full height.
     * if the hold view use StaggeredGridLayoutManager they should using all span area
     */
    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                    holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Builds the shared header container on first use or takes it back from the cache, then
     * rebinds everything since the header row may be new.
     */
    public void addHeaderView(View header, int index) {
        if (headerLayout == null) {
            if (headerLayoutCache == null) {
                headerLayout = new LinearLayout(header.getContext());
                headerLayout.setOrientation(LinearLayout.VERTICAL);
                headerLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                headerLayoutCache = headerLayout;
            } else {
                headerLayout = headerLayoutCache;
            }
        }

        index = index >= headerLayout.getChildCount() ? -1 : index;
        headerLayout.addView(header, index);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Non-empty payloads go to the three-argument convert; empty or null payloads fall back to
        // the full bind.
        if (payloads != null && !payloads.isEmpty()) {
            switch (holder.getItemViewType()) {
                case 0:
                    if ((holder.getLayoutPosition() - getHeaderLayoutCount()) >= data.size()) {
                        convert((BaseViewHolder) holder, data.get(data.size() - 1), payloads);
                    } else {
                        convert((BaseViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderLayoutCount()),
                                payloads);
                    }
                    afterBind(holder);
                    break;
                case HEADER_VIEW:
                    break;
                default:
                    convert((BaseViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderLayoutCount()),
                            payloads);
                    break;
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    // The same operations under the names the list screens call them by.

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    public void setOnReloadMoreListener(OnReloadListener listener) {
        setReloadListener(listener);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        setReloadListener(listener);
    }

    public void setOnRetryListener(OnReloadListener listener) {
        setReloadListener(listener);
    }

    /**
     * Like setOnReloadMoreListener, setOnReloadListener and setOnRetryListener, this sets the
     * listener for the reload footer tap, not the load-more listener.
     */
    public void setOnLoadNextPageListener(OnReloadListener listener) {
        setReloadListener(listener);
    }

    /**
     * Same as setLoadMoreState with the arguments swapped, so it clears the loading flag and
     * rebinds every row.
     */
    public void refreshComplete(int pageSize, boolean hasMore) {
        setLoadMoreState(hasMore, pageSize);
    }

    /**
     * Keeps the page size and sends no notification when enabling.
     */
    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void showLoadMoreFailed() {
        showReloadFooter();
    }

    public void showLoadMoreFail(RecyclerView recyclerView) {
        showReloadView(recyclerView);
    }

    public void showLoadMoreEnd(RecyclerView recyclerView) {
        showNoMore(recyclerView);
    }

    public void addData(boolean hasMore, List<T> newData) {
        addLoadMoreData(hasMore, newData);
    }

    public void setNewData(List<T> newData) {
        replaceData(newData);
    }

    /**
     * checkLoadMore and openLoadMore both take the notification-free path of
     * setLoadMoreStateWithCount.
     */
    public void checkLoadMore(int pageSize, boolean hasMore) {
        setLoadMoreStateWithCount(pageSize, hasMore);
    }

    public void loadMoreFailed() {
        showReloadFooter();
    }

    public void refreshData(List<T> newData) {
        replaceData(newData);
    }

    public void openLoadMore(int pageSize, boolean hasMore) {
        setLoadMoreStateWithCount(pageSize, hasMore);
    }

    public void showMoreData(boolean hasMore, List<T> newData) {
        addLoadMoreData(hasMore, newData);
    }

    public void removeAllHeaderView() {
        removeHeader();
    }

    public void removeData(int position) {
        removeItem(position);
    }

    public interface OnReloadListener {
        void onReload();
    }

    /**
     * Fired when the loading row is bound while load-more is active and no request is pending.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * position is the adapter layout position, counting the header row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
