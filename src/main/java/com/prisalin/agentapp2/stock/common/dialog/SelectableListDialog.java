/*
 * Shows a bottom list of SelectableItem entries where taps toggle selection in single or multi
 * mode; permanent entries are always marked and never toggled. newInstance loads the items and
 * records the initially selected and permanent ones, and toggleItem keeps selectedItems in step
 * with each item's flag. Confirming hands the permanent plus selected items to the callback, while
 * the cancel button or cancelling the dialog restores the initial selection; both paths clear the
 * permanent flags and dismiss.
 */
package com.prisalin.agentapp2.stock.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.ListUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectableListDialog<T extends SelectableItem> extends BaseDialogFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SelectableAdapter adapter;
    private TextView okButton;
    private TextView cancelButton;

    private final List<T> items = new ArrayList<>();
    /**
     * Snapshot of the selection at load time, used by revertSelection to restore the flags.
     */
    private final List<T> initialSelected = new ArrayList<>();
    /**
     * Kept in the order items were selected, which is the order reported on confirm.
     */
    private final List<T> selectedItems = new LinkedList<>();
    private final List<T> permanentItems = new ArrayList<>();
    private boolean multiSelect = false;
    private int maxSelectable = Integer.MAX_VALUE;
    private SelectionCallback<T> callback;
    private Runnable limitReachedAction;

    private static class SelectableAdapter<T extends SelectableItem> extends BaseLoadMoreAdapter<T> {
        public SelectableAdapter(List<T> data) {
            super(R.layout.adapter_common_list, data);
        }

        /**
         * Binds one row: the indicator is marked for permanent entries even when their selected
         * flag is false, and a tag resource of 0 hides the tag image.
         */
        @Override
        protected void convert(BaseViewHolder holder, T item) {
            holder.setText2(R.id.tv_desc, item.getDesc());
            ((ImageView) holder.findView(R.id.iv_select)).setSelected(item.isSelected() || item.isPermanent());
            ImageView imageTag = (ImageView) holder.findView(R.id.iv_tag);
            imageTag.setImageResource(item.getImageTag());
            imageTag.setVisibility(item.getImageTag() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void confirm() {
        // Permanent flags are cleared before the callback runs, so the callback sees those items
        // with isPermanent false; the result lists the permanent items first.
        resetPermanentFlags();
        if (callback != null) {
            List<T> result = new ArrayList<>();
            result.addAll(permanentItems);
            result.addAll(selectedItems);
            callback.onConfirm(result);
        }
        dismissAllowingStateLoss();
    }

    private SelectableListDialog<T> addItems(List<T> data) {
        items.addAll(data);
        // Filters the whole items list to seed the selected and permanent lists and the revert
        // snapshot.
        selectedItems.addAll(ListUtils.filter(items, SelectableItem::isSelected));
        permanentItems.addAll(ListUtils.filter(items, SelectableItem::isPermanent));
        initialSelected.addAll(selectedItems);
        // Before the view exists the adapter is still null, so the refresh only runs once the
        // fragment is resumed.
        if (isResumed())
            adapter.notifyDataSetChanged();
        return this;
    }

    private void revertSelection() {
        // Unselects the current picks first and then reselects the snapshot, so an item found in
        // both ends up selected.
        ListUtils.forEach(selectedItems, item -> item.setSelected(false));
        ListUtils.forEach(initialSelected, item -> item.setSelected(true));
        resetPermanentFlags();
        dismissAllowingStateLoss();
    }

    private boolean canSelectMore() {
        // Permanent items count toward the limit. Example: a limit of 3 with one permanent and two
        // selected gives 3 < 3, which is false, so a further tap on an unselected item is refused.
        return permanentItems.size() + selectedItems.size() < maxSelectable;
    }

    public SelectableListDialog<T> setMultiSelect(boolean flag) {
        multiSelect = flag;
        return this;
    }

    public static <T extends SelectableItem> SelectableListDialog<T> newInstance(List<T> data) {
        SelectableListDialog<T> dialog = new SelectableListDialog<>();
        Bundle bundle = new Bundle();
        // The arguments ask for a full-width dialog with bottom gravity.
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        return dialog.addItems(data);
    }

    public SelectableListDialog<T> setCallback(SelectionCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    private void toggleItem(int position) {
        T item = (T) adapter.getItem(position);
        if (item.isPermanent())
            return;

        boolean canMore = canSelectMore();
        // Only a selecting tap is blocked by the limit, so in multi mode deselecting always works;
        // limitReachedAction runs if it is set.
        if (!item.isSelected() && !canMore) {
            if (limitReachedAction != null)
                limitReachedAction.run();
            return;
        }

        // In single mode a tap on the selected item is ignored, so the one selection cannot be
        // cleared by tapping it.
        if (!multiSelect && item.isSelected())
            return;

        // 切换状态
        item.setSelected(!item.isSelected());
        // Removing first keeps selectedItems free of duplicates. Single mode example: with A
        // selected, tapping B sets B selected, the loop unselects A and the list is cleared, and
        // then B alone is added.
        selectedItems.remove(item);

        if (!multiSelect) {
            ListUtils.forEach(selectedItems, item1 -> item1.setSelected(false));
            selectedItems.clear();
        }

        if (item.isSelected())
            selectedItems.add(item);

        adapter.notifyDataSetChanged();
    }

    private void findViewById() {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        okButton = (TextView) findViewById(R.id.tv_ok);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is built over the items list; mContext comes from the base fragment.
        layoutManager = new LinearLayoutManager(mContext);
        adapter = new SelectableAdapter<>(items);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void resetPermanentFlags() {
        ListUtils.forEach(permanentItems, i -> i.setPermanent(false));
    }

    private void setListener() {
        adapter.setOnRecyclerViewItemClickListener((view, i) -> toggleItem(i));
        cancelButton.setOnClickListener(v -> {
            revertSelection();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        okButton.setOnClickListener(this::onOkClick);
    }

    @SensorsDataInstrumented
    private void onOkClick(View v) {
        confirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancelling the dialog reverts the selection in the same way as the cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        revertSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_common_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
    }

    /**
     * Always uses the bottom-up style, whatever gravity is passed.
     */
    @Override
    protected int getThemeByGravity(int gravity) {
        return R.style.fragment_dialog_bottom_up_style;
    }

    public interface SelectionCallback<T> {
        void onConfirm(List<T> selectedList);
    }
}
