/*
 * Interface for reading items by integer index, alongside a count of items.
 */
package com.prisalin.agentapp2;

public interface IndexedItems<T> {
    T getItem(int index);

    int getItemsCount();
}
