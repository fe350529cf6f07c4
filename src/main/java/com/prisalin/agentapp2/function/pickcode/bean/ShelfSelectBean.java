/*
 * Pairs a shelf name with a mutable selected flag, one instance per shelf in a selectable list; it
 * implements Serializable, so instances can go wherever Java serialization is required.
 */
package com.prisalin.agentapp2.function.pickcode.bean;

import java.io.Serializable;

public class ShelfSelectBean implements Serializable {

    private String shelfName;
    /**
     * Changed in place through setSelected, so every holder of the same instance sees the change.
     */
    private boolean selected;

    public ShelfSelectBean(String shelfName, boolean selected) {
        this.shelfName = shelfName;
        this.selected = selected;
    }

    public String getShelfName() {
        return shelfName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShelfName(String shelfName) {
        this.shelfName = shelfName;
    }
}
