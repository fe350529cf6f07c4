/*
 * A grid of selectable CompanyBean items on a RecyclerView. setItems rebuilds the adapter and grid
 * for the given span count and select mode; after that, each click toggles an item's select flag
 * and mirrors it in selectedItems. A click also sets selectionChanged and passes the live
 * selectedItems list to the listener, while selectItem and clearSelection change the selection
 * without calling the listener. allowDeselect decides whether tapping a selected item unselects
 * it.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.recycler.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FilterListView extends RecyclerView {
    private int spanCount = 3;
    private CompanyListDialogAdapter adapter;
    private GridLayoutManager layoutManager;
    private final List<CompanyBean> items = new ArrayList<>();
    /**
     * Live list handed to the listener and returned by getSelectList, so holders see every later
     * change.
     */
    private final List<CompanyBean> selectedItems = new ArrayList<>();
    private boolean singleSelect = true;
    private OnSelectionChangeListener listener;
    private final Context context;
    /**
     * Given to the adapter when it is built, so a new value only takes effect when setupLayout
     * creates a new adapter.
     */
    private int selectMode;
    /**
     * Set by any click, or when a non-empty selection is cleared; nothing in this class sets it
     * back to false.
     */
    private boolean selectionChanged = false;

    public FilterListView(Context context) {
        this(context, null);
    }

    public FilterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupLayout();
        bindItemClick();
    }

    private void refreshSelection(boolean notify) {
        deselectOthers(isSelectionChanged(), null);
    }

    /**
     * 取消其他选项
     */
    private void deselectOthers(boolean notify, CompanyBean item) {
        for (CompanyBean selectedItem : selectedItems) {
            // The item passed in keeps its flag but is still removed from the list by the clear
            // below; toggleItem then flips that flag and adds it back if it is now selected.
            if (selectedItem != item) {
                selectedItem.select = false;
            }
        }
        if (selectedItems.size() > 0) {
            selectionChanged = true;
        }
        selectedItems.clear();
        // A full refresh, since any number of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    private void setupLayout() {
        layoutManager = new GridLayoutManager(context, spanCount, VERTICAL, false);
        int spacingPx = ToastUtils.dpToPx(5);
        // A new adapter is made on every call, so the click handler has to be attached again at
        // the end.
        adapter = new CompanyListDialogAdapter(selectMode, items);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        // Old decorations are removed first so spacing does not stack up over repeated setItems
        // calls.
        removeItemDecorations();
        addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingPx, spacingPx));
        bindItemClick();
    }

    private void toggleItem(int position) {
        CompanyBean item = items.get(position);
        // With allowDeselect false, tapping an already selected item does nothing.
        if (!allowDeselect) {
            if (item.select) {
                return;
            }
        }
        if (!singleSelect) {
            deselectOthers(false, item);
        }
        item.select = !item.select;
        // 更新选择状态
        adapter.notifyItemChanged(position, 0);
        // Removing and then re-adding only when selected keeps each item in the list at most once.
        selectedItems.remove(item);
        if (item.select) {
            selectedItems.add(item);
        }
    }


    private void removeItemDecorations() {
        int deCount = getItemDecorationCount();
        for (int i = 0; i < deCount; i++) {
            // Always index 0, because each removal shifts the remaining decorations down.
            removeItemDecorationAt(0);
        }
    }

    private void notifySelectionChanged() {
        selectionChanged = true;
        if (listener != null) {
            listener.onSelectionChanged(selectedItems);
        }
    }

    private void onItemClick(View v, int position) {
        toggleItem(position);
        notifySelectionChanged();
    }

    private void bindItemClick() {
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
    }

    public FilterListView setItems(List<CompanyBean> items, boolean singleSelect, int spanCount, int selectMode) {
        // Uses allowDeselect true, so selected items can always be tapped off.
        setItemsWithConfig(items, singleSelect, spanCount, selectMode, true);
        return this;
    }

    private boolean allowDeselect = true;

    public FilterListView setItemsWithConfig(List<CompanyBean> items, boolean singleSelect, int spanCount, int selectMode, boolean allowDeselect) {
        this.selectMode = selectMode;
        this.singleSelect = singleSelect;
        this.spanCount = spanCount;
        // selectMode has to be assigned before setupLayout, which builds the adapter with it.
        setupLayout();
        layoutManager.setSpanCount(spanCount);
        // selectedItems starts empty even if the incoming items carry select flags.
        selectedItems.clear();
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        this.allowDeselect = allowDeselect;
        // This check runs after the state has been replaced, so a rejected call still leaves the
        // new items in place.
        if (singleSelect && !allowDeselect) {
            throw new IllegalArgumentException("可以多选的情况下必须能取消");
        }
        return this;
    }

    public List<CompanyBean> getSelectList() {
        return selectedItems;
    }

    /**
     * 清除所有选择
     */
    public void clearSelection() {
        refreshSelection(true);
    }

    public FilterListView setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 选择项目
     */
    public FilterListView selectItem(int index) {
        if (index < 0 || index >= items.size()) {
            return this;
        }

        // In single-select mode any existing selection is cleared first, which unselects every
        // item and sets selectionChanged.
        if (singleSelect) {
            if (selectedItems.size() > 0) {
                clearSelection();
            }
        }
        // No listener call here, unlike a click.
        toggleItem(index);
        return this;
    }

    /**
     * 是否作出了选择
     *
     * @return 被选择为true，否则false
     */
    public boolean isSelectionChanged() {
        return selectionChanged;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(List<CompanyBean> selectedItems);
    }
}
