package com.prisalin.agentapp2;

/**
 * One row of the multi-type lists: itemType picks the row layout, the public fields carry what
 * that row shows, and selected/expanded hold its state.
 */
public class ListItem {

    public Object data;
    public Object content;
    public Object extra;
    public Object detail;
    public Object value;
    public Object title;
    public Object icon;
    public int state;
    public boolean phoneVisible;
    public boolean selected;
    private int itemType;
    private boolean expanded;

    /**
     * What a tap on the row does; rows without one ignore taps.
     */
    public Runnable clickAction;

    public void onClick() {
        if (clickAction != null) {
            clickAction.run();
        }
    }

    public void performClick() {
        onClick();
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * A tap on the row: opens or closes its details.
     */
    public void handleClick() {
        expanded = !expanded;
    }
}
