package com.prisalin.agentapp2;

/**
 * What the shelf-number picker of {@link ShelfNumberDialogHelper} reports: a picked shelf, the
 * edit and scan buttons, and the dialog closing. Screens implement each step under one of its
 * names; every name hands on to the next, so whichever one a screen overrides is called.
 */
public interface ShelfSelectListener {

    default void onSelect(int position, String shelfNumber) {
        onSelected(position, shelfNumber);
    }

    default void onSelected(int position, String shelfNumber) {
        onShelfSelected(position, shelfNumber);
    }

    default void onShelfSelected(int position, String shelfNumber) {
    }

    default void onEdit() {
        onEditShelves();
    }

    default void onEditShelves() {
        onCancel();
    }

    default void onCancel() {
    }

    default void onScan() {
        onScanShelf();
    }

    default void onScanShelf() {
        onClose();
    }

    default void onClose() {
    }

    default void onDismiss() {
    }
}
