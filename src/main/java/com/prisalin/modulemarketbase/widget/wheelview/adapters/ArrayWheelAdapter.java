/*
 * Serves the rows of an array, which setItems replaces and then notifies the wheel to rebuild; a
 * null array yields no rows.
 */
package com.prisalin.modulemarketbase.widget.wheelview.adapters;

import android.content.Context;

/**
 * Wheel rows over an array; each row shows its element's toString() unless getItemText is
 * overridden.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    /**
     * Kept as given; changing its elements in place is not signalled until setItems or a notify
     * call.
     */
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    public ArrayWheelAdapter(Context context, int itemResourceId, int itemTextResourceId, T[] items) {
        super(context, itemResourceId, itemTextResourceId);
        this.items = items;
    }

    public void setItems(T[] items) {
        this.items = items;
        notifyDataChangedEvent();
    }

    public T[] getDatas() {
        return items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Expects an index within the array, which getItem checks before calling this; a null
        // element shows as an empty row.
        T item = items[index];
        return item == null ? null : item.toString();
    }
}
