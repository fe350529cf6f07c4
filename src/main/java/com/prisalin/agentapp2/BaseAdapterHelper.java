package com.prisalin.agentapp2;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

/**
 * Swipe-row list adapter base: a subclass makes a row with newView and fills it with bindView.
 * The row's SwipeLayout id comes from getSwipeViewId (or getSwipeLayoutResourceId when a subclass
 * overrides that directly); 0 means the row has no swipe layout.
 */
public abstract class BaseAdapterHelper extends BaseSwipeAdapter {

    public abstract View newView(int position, ViewGroup parent);

    public abstract void bindView(int position, View view);

    public int getSwipeViewId(int position) {
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return getSwipeViewId(position);
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return newView(position, parent);
    }

    @Override
    public void fillValues(int position, View convertView) {
        bindView(position, convertView);
    }
}
