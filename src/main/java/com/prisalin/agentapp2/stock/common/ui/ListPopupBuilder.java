/*
 * Drop-down popup window listing BranchItem rows in a RecyclerView, with occurrences of a keyword
 * in each row's text drawn in red. Callers chain setters, call setAnchor, then build, which
 * inflates the layout, sizes the window from the anchor and wires the adapter and click handling,
 * and finally show. Items and keyword set before build wait in fields and reach the adapter during
 * build; set afterwards, they refresh the adapter directly. A row click passes the item to the
 * listener and closes the popup.
 */
package com.prisalin.agentapp2.stock.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ListPopupBuilder<T extends BranchItem> extends PopupWindow {


    private Context context;
    private View anchorView;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Given to the adapter in setupPopup; setItems refills this one list in place rather than
     * assigning a new one.
     */
    private final List<T> items = new ArrayList<>();
    private String keyword;
    private HotCityItemListener listener;
    private HotCityAdapter adapter;
    /**
     * Any nonzero value makes the window MATCH_PARENT wide; 0 uses the anchor's measured width.
     */
    private int fullWidth = 1;
    private int gravity = Gravity.BOTTOM;
    private int maxHeight = 0;
    private int minHeight = 0;
    private int orientation = LinearLayoutManager.VERTICAL;

    public ListPopupBuilder() {
        super();
        setOutsideTouchable(true);
        setFocusable(true);
    }


    /**
     * Marks non-overlapping occurrences left to right, resuming the search just after each match.
     * Example: text abcab, keyword ab marks 0-2, resumes at 2, marks 3-5, then loc is 5 and the
     * loop ends; for aaa with aa only 0-2 is marked. Null text is treated as empty.
     */
    private SpannableString highlight(String text, String keyword) {
        if (text == null) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        // 关键字为空时不做高亮
        if (keyword == null || keyword.isEmpty()) {
            return spannableString;
        }
        int loc = 0;
        while (loc >= 0 && loc < text.length()) {
            loc = text.indexOf(keyword, loc);
            if (loc < 0) {
                break;
            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), loc, loc + keyword.length(), 0);
                loc = loc + keyword.length();
            }
        }
        return spannableString;
    }

    /**
     * 初始化
     */
    private void setupPopup() {
        // Needs setAnchor first; an anchor not yet laid out reports width 0, so it is measured
        // with unspecified specs to get its natural width.
        int width = anchorView.getMeasuredWidth();
        if (width == 0) {
            anchorView.measure(0, 0);
            width = anchorView.getMeasuredWidth();
        }
        if (fullWidth != 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.spinner_pop_hot_city_view, null);
        setContentView(view);

        // The height fills the space from the anchor's bottom edge to the root view's bottom,
        // never below minHeight. Example: root bottom 2000, anchor top 300, anchor height 100
        // gives 1600.
        int[] pos = new int[2];
        anchorView.getLocationInWindow(pos);
        int bottomHeight = anchorView.getRootView().getBottom();
        setWidth(width);
        setHeight(Math.max(minHeight, bottomHeight - pos[1] - anchorView.getMeasuredHeight()));

        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context, orientation, false);
        adapter = new HotCityAdapter<>(items);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Applies a keyword set before build, when no adapter existed yet.
        adapter.setKeyword(keyword);
    }

    private void onItemClick(View view, int position) {
        dispatchSelection(view, position);
    }

    public static ListPopupBuilder create() {
        return new ListPopupBuilder();
    }

    /**
     * Closes only when a listener is set; without one the click does nothing and the window stays
     * open.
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

    /**
     * Must follow setAnchor, since setupPopup reads the anchor and its context; bindItemClick then
     * needs the adapter setupPopup creates.
     */
    public ListPopupBuilder build() {
        setupPopup();
        bindItemClick();
        return this;
    }

    /**
     * Before build only the list changes; after build the adapter redraws and the list returns to
     * the top.
     */
    public ListPopupBuilder setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(0);
        }
        return this;
    }

    // The names the address field (HotCityEditText) uses for the same steps.
    public static ListPopupBuilder newInstance() {
        return create();
    }

    public ListPopupBuilder setData(List<T> items) {
        return setItems(items);
    }

    public ListPopupBuilder setAnchorView(View anchorView) {
        return setAnchor(anchorView);
    }

    public ListPopupBuilder setOnItemClickListener(HotCityItemListener<T> listener) {
        return setListener(listener);
    }

    public ListPopupBuilder setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public ListPopupBuilder setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public ListPopupBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ListPopupBuilder setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ListPopupBuilder setKeyword(String keyword) {
        this.keyword = keyword;
        // Once built, the adapter takes the keyword and redraws so each row is highlighted again.
        if (adapter != null) {
            adapter.setKeyword(keyword);
        }
        return this;
    }

    public ListPopupBuilder setListener(HotCityItemListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The context taken here is used for inflation in setupPopup; show does nothing until this has
     * run.
     */
    public ListPopupBuilder setAnchor(View anchorView) {
        this.anchorView = anchorView;
        this.context = anchorView.getContext();
        return this;
    }

    public ListPopupBuilder setFullWidth(int fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }


    public ListPopupBuilder show() {
        if (anchorView == null || context == null) {
            return this;
        }
        // The offset -(popup height + anchor height) moves the window from below the anchor to
        // above it, e.g. popup 400 and anchor 100 give -500. Needs build first for the content
        // view.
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

    /**
     * Inner, non-static class so convert can call the enclosing highlight, using the adapter's own
     * keyword field.
     */
    private class HotCityAdapter<T extends BranchItem> extends BaseLoadMoreAdapter<T> {

        private String keyword;

        public HotCityAdapter(List<T> data) {
            super(R.layout.adapter_spinner_pop_for_hot_city, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, T item) {
            holder.setText2(R.id.tv, highlight(item.getDesc(), keyword));
        }


        public void setKeyword(String keyword) {
            this.keyword = keyword;
            notifyDataSetChanged();
        }
    }

    public interface HotCityItemListener<T extends BranchItem> {
        void onItemSelected(View view, T item);

    }

}
