/*
 * Holds one filter group: its BaseFilterLayout plus an optional TextView and ImageView cast from
 * plain views.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FilterGroupBean {
    public BaseFilterLayout filterLayout;
    public TextView tv;
    public ImageView iv;

    public FilterGroupBean(BaseFilterLayout filterLayout, View tv, View iv) {
        this.filterLayout = filterLayout;
        // Null stays null; FilterUtils checks the view types before building a group.
        this.tv = tv == null ? null : (TextView) tv;
        this.iv = iv == null ? null : (ImageView) iv;
    }
}
