/*
 * A vertical list variant of the company selector. It keeps the same toggle and selection
 * bookkeeping as the grid version, but uses a LinearLayoutManager, a grey divider and
 * CompanyListDialogAdapter2. The setItems overloads differ only in defaults: selectMode 0 and
 * allowDeselect true. On load, items whose select flag is already set are seeded into
 * selectedItems, so preselected rows count as selected.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FilterListView2 extends RecyclerView {
    private int spanCount = 3;
    private CompanyListDialogAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private final List<CompanyBean> items = new ArrayList<>();
    /**
     * Live list handed to the listener and returned by getSelectList; it is rebuilt from the
     * select flags on each load.
     */
    private final List<CompanyBean> selectedItems = new ArrayList<>();
    private boolean singleSelect = true;
    private OnSelectionChangeListener listener;
    private final Context context;
    private int selectMode;
    /**
     * Set by any click, or when a non-empty selection is cleared, and never set back to false
     * here.
     */
    private boolean selectionChanged = false;

    public FilterListView2(Context context) {
        this(context, null);
    }

    public FilterListView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupLayout();
        bindItemClick();
    }

    /**
     * 取消其他选项
     */
    private void deselectOthers(boolean notify, CompanyBean item) {
        for (CompanyBean selectedItem : selectedItems) {
            // The item passed in keeps its flag, but the clear below still drops it from the list;
            // toggleItem then flips the flag and re-adds it if it is now selected.
            if (selectedItem != item) {
                selectedItem.select = false;
            }
        }
        if (selectedItems.size() > 0) {
            selectionChanged = true;
        }
        selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    private void setupLayout() {
        layoutManager = new LinearLayoutManager(context, VERTICAL, false);
        int spacingPx = ToastUtils.dpToPx(0);
        // A new adapter is made on every call, so bindItemClick below reattaches the click handler
        // to it.
        adapter = new CompanyListDialogAdapter2(selectMode, items);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        // Clearing old decorations first stops a divider from being added again on each reload.
        removeItemDecorations();
        addItemDecoration(new ColorDividerItemDecoration(
                VERTICAL,
                0xFFDDDDDD,
                spacingPx));
        bindItemClick();
    }

    private void toggleItem(int position) {
        CompanyBean item = items.get(position);
        // With allowDeselect false, tapping a selected row is ignored.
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
        // Removing and then conditionally adding keeps each item in the list at most once.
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
        // Toggles the row first, so the listener receives the updated selection.
        toggleItem(position);
        notifySelectionChanged();
    }

    private void bindItemClick() {
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
    }

    public FilterListView2 setItems(List<CompanyBean> items, boolean singleSelect, int spanCount) {
        return setItemsWithIndex(items, singleSelect, spanCount, 0);
    }

    public FilterListView2 setItemsWithIndex(List<CompanyBean> items, boolean singleSelect, int spanCount, int selectMode) {
        setItemsWithConfig(items, singleSelect, spanCount, selectMode, true);
        return this;
    }

    private boolean allowDeselect = true;

    public FilterListView2 setItemsWithConfig(List<CompanyBean> items, boolean singleSelect, int spanCount, int selectMode, boolean allowDeselect) {
        this.selectMode = selectMode;
        this.singleSelect = singleSelect;
        this.spanCount = spanCount;
        // selectMode has to be assigned before setupLayout, which builds the adapter with it.
        setupLayout();

        selectedItems.clear();
        this.items.clear();
        this.items.addAll(items);
        // For example, items [A, B*, C*] with B and C flagged leave selectedItems as [B, C], in
        // list order.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).select) {
                    selectedItems.add(items.get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
        this.allowDeselect = allowDeselect;
        // This check runs after the new items are loaded, so a rejected call still leaves them
        // shown.
        if (singleSelect && !allowDeselect) {
            throw new IllegalArgumentException("可以多选的情况下必须能取消");
        }
        return this;
    }

    public List<CompanyBean> getSelectList() {
        return selectedItems;
    }

    public FilterListView2 setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(List<CompanyBean> selectedItems);
    }
}
