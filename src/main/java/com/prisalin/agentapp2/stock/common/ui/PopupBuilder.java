/*
 * Drop-down popup window showing BranchItem texts in a height-capped list that can open scrolled
 * to a chosen row. Callers call setAnchor and other setters, then build, which inflates the
 * layout, sets width and wrap-content height, caps the MaxHeightRecyclerView and attaches the
 * adapter, then show. maxHeight and selection set after build apply at once; setItems after build
 * refreshes and returns to the top. A row click hands the item to the listener and dismisses.
 */
package com.prisalin.agentapp2.stock.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupBuilder<T extends BranchItem> extends PopupWindow {

    private Context context;
    private View anchorView;

    private MaxHeightRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private final List<T> items = new ArrayList<>();
    private SpinnerItemListener listener;
    private SpinnerAdapter adapter;
    /**
     * Nonzero means MATCH_PARENT width; 0 means the anchor's measured width.
     */
    private int fullWidth = 1;
    private int gravity = Gravity.BOTTOM;
    /**
     * 0 leaves the list uncapped, since MaxHeightRecyclerView only clamps positive limits.
     */
    private int maxHeight = 0;
    private int selection = 0;

    public PopupBuilder() {
        super();
        setOutsideTouchable(true);
        setFocusable(true);
    }


    /**
     * 初始化
     */
    private void setupPopup() {
        int width = anchorView.getMeasuredWidth();
        if (width == 0) {
            anchorView.measure(0, 0);
            width = anchorView.getMeasuredWidth();
        }
        if (fullWidth != 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.smm_common_spinner_pop_view, null);
        setContentView(view);
        setWidth(width);
        // The window wraps its content, so the list cap set next is what bounds the popup height.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setMaxHeight(maxHeight);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new SpinnerAdapter<>(items);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Opens on the row chosen through setSelection before build.
        layoutManager.scrollToPosition(selection);
    }

    private void onItemClick(View view, int position) {
        dispatchSelection(view, position);
    }

    public static PopupBuilder create() {
        return new PopupBuilder();
    }

    /**
     * Closes only when a listener is set; with no listener a click leaves the popup open.
     */
    private void dispatchSelection(View view, int position) {
        T item = items.get(position);
        if (listener != null) {
            listener.onItemSelected(view, item);
            dismiss();
        }
    }

    private void bindItemClick() {
        adapter.setOnRecyclerViewItemClickListener((view, position) -> onItemClick(view, position));
    }

    public PopupBuilder build() {
        setupPopup();
        bindItemClick();
        return this;
    }

    /**
     * After build this resets scrolling to row 0, overriding an earlier setSelection.
     */
    public PopupBuilder setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(0);
        }
        return this;
    }

    /** The row the list opens at. */
    public PopupBuilder setSelection(int position) {
        // Stored for build to apply, or scrolled to at once if the list already exists.
        this.selection = position;
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
        return this;
    }

    public PopupBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PopupBuilder setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        if (recyclerView != null) {
            recyclerView.setMaxHeight(maxHeight);
        }
        return this;
    }

    public PopupBuilder setListener(SpinnerItemListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public PopupBuilder setAnchor(View anchorView) {
        this.anchorView = anchorView;
        this.context = anchorView.getContext();
        return this;
    }

    public PopupBuilder setFullWidth(int fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }


    public PopupBuilder show() {
        if (anchorView == null || context == null) {
            return this;
        }
        // A TOP gravity shifts the window up by its own height plus the anchor's so it sits above
        // the anchor; otherwise it drops below. Needs build first for the content view.
        if (gravity == Gravity.TOP) {
            // 确认我们的 popup 的高度，先判断是否获取过高度
            int height = getContentView().getMeasuredHeight();
            if (height == 0) {
                getContentView().measure(0, 0);
                height = getContentView().getMeasuredHeight();
            }
            showAsDropDown(anchorView, 0, -(height + anchorView.getMeasuredHeight()));
        } else {
            showAsDropDown(anchorView);
        }
        return this;
    }

    private class SpinnerAdapter<T extends BranchItem> extends BaseLoadMoreAdapter<T> {


        public SpinnerAdapter(List<T> data) {
            super(R.layout.smm_common_adapter_spinner_pop, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, T item) {
            // Concatenating with an empty string shows a null description as the word null.
            holder.setText2(R.id.tv, "" + item.getDesc());
        }
    }


    public interface SpinnerItemListener<T extends BranchItem> {
        void onItemSelected(View view, T item);

    }
}
