package com.prisalin.agentapp2.common.bean;

/**
 * One courier company of the choice list: its logo and whether it is chosen.
 */
public class ChannelCompanyBean {
    private int drawable;
    private boolean selected;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
