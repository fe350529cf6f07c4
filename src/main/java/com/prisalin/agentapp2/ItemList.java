/*
 * Exposes a List by index and size through IndexedItems.
 */
package com.prisalin.agentapp2;

import java.util.List;

public class ItemList<T> implements IndexedItems {
    private List<T> items;

    public ItemList(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range indexes yield an empty string instead of an exception.
        if (index >= 0 && index < this.items.size()) {
            return this.items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return this.items.size();
    }
}
