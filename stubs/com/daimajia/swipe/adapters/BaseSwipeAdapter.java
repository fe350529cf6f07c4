// Stand-in for AndroidSwipeLayout (daimajia, not served): a list adapter whose rows hold a SwipeLayout; it makes rows with generateView, fills them with fillValues and can close every open row.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private final Set<SwipeLayout> rows = Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = generateView(position, parent);
        }
        View swipe = row.findViewById(getSwipeLayoutResourceId(position));
        if (swipe instanceof SwipeLayout) {
            ((SwipeLayout) swipe).close();
            rows.add((SwipeLayout) swipe);
        }
        fillValues(position, row);
        return row;
    }

    public void closeAllItems() {
        for (SwipeLayout row : rows) {
            row.close();
        }
    }
}
