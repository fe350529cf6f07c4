/*
 * Supplies a WheelView's rows: how many there are, a view for each index with convertView offered
 * for reuse, and observers told of data changes.
 */
package com.prisalin.modulemarketbase.widget.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The rows of a WheelView.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
