/*
 * Groups a filter layout with its title and icon views; the constructor casts the given views, so
 * null stays null but any other view type throws ClassCastException.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FilterItemHolder
{
    public BaseFilterLayout filterLayout;
    public TextView titleView;
    public ImageView iconView;
    public FilterItemHolder(BaseFilterLayout filterLayout,View titleView,View iconView) {
        this.filterLayout = filterLayout;
        this.titleView = titleView==null?null:(TextView)titleView;
        this.iconView = iconView==null?null:(ImageView)iconView;
    }
}
