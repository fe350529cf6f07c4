/*
 * Collects the title, items and selection, then init turns the items into wheel labels and builds
 * the CommonWheelListDialog; labels and items share indices, which is how a picked label maps back
 * to its BranchItem. show builds the wheel on first use if init was not called.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.account.common.CommonWheelListDialog;
import com.prisalin.agentapp2.stock.common.ui.BranchItem;
import com.prisalin.agentapp2.stock.common.ui.ISpinnerPopBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom wheel to pick one of the items (shown by their description), opening on the selected
 * one; the picked item goes to the listener.
 */
public class PickerDialogBuilder {

    private CharSequence title;
    private final List<BranchItem> items = new ArrayList<>();
    private BranchItem selected;
    private OnItemSelectListener listener;
    private CommonWheelListDialog dialog;

    public static PickerDialogBuilder create() {
        return new PickerDialogBuilder();
    }

    public PickerDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public PickerDialogBuilder setData(List<? extends BranchItem> data) {
        items.clear();
        if (data != null) {
            // The items are copied in, so later changes to the caller's list don't reach the
            // wheel.
            items.addAll(data);
        }
        return this;
    }

    public PickerDialogBuilder setSelected(BranchItem selected) {
        this.selected = selected;
        return this;
    }

    /** Makes the wheel from the items given so far. */
    public PickerDialogBuilder init() {
        List<ISpinnerPopBean> labels = new ArrayList<>();
        for (BranchItem item : items) {
            // Each label is a new lambda object that reads the item's description when asked.
            labels.add(item::getDesc);
        }
        dialog = CommonWheelListDialog.newBuilder().setTitle(title).setDataList(labels);
        // indexOf compares with BranchItem.equals; a null selection or one not among the items
        // leaves the wheel on its default.
        int index = items.indexOf(selected);
        if (index >= 0) {
            dialog.setCurrentData(labels.get(index));
        }
        dialog.setOnItemSelectListener(picked -> {
            // Lambdas compare by identity, so a label is found only when the dialog hands back one
            // of these exact objects.
            int at = labels.indexOf(picked);
            // The listener field is read at pick time, so one set after init still receives picks.
            if (listener != null && at >= 0) {
                listener.onItemSelect(items.get(at));
            }
        });
        return this;
    }

    public PickerDialogBuilder setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseDialogFragment show(Context context) {
        // Once built, the wheel is kept: setData or setSelected after init change nothing shown
        // unless init runs again.
        if (dialog == null) {
            init();
        }
        return dialog.build().show(context);
    }

    public interface OnItemSelectListener {
        void onItemSelect(BranchItem item);
    }
}
