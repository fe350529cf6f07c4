/*
 * Value object for an ordered list of row items plus a reverse flag. It keeps its own copy of the
 * list taken at construction, so later changes to the caller's list do not affect it. Equality and
 * hash code depend only on the items and the flag. The size field does not take part.
 */
package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.List;

final class ItemGroup {

    private final List<RowItem> items;
    private final int size;
    private final boolean reverse;

    ItemGroup(List<RowItem> items, int size, boolean reverse) {
        // The list is copied, but getItems hands out this internal copy itself, so changes through
        // it do change the group.
        this.items = new ArrayList<>(items);
        this.size = size;
        this.reverse = reverse;
    }

    List<RowItem> getItems() {
        return this.items;
    }

    int getSize() {
        return this.size;
    }

    boolean sameItems(List<RowItem> items) {
        // Unlike equals, this ignores the reverse flag.
        return this.items.equals(items);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemGroup)) {
            return false;
        }
        ItemGroup rhs = (ItemGroup) o;
        // Two groups with the same items and flag are equal even when their size values differ.
        return items.equals(rhs.getItems()) && reverse == rhs.reverse;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal groups always get equal hash codes.
        return items.hashCode() ^ Boolean.valueOf(reverse).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
