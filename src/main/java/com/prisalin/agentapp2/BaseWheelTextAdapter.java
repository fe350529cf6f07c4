/*
 * Supplies the text rows of a wheel, inflating the layout or making a centered TextView for each
 * row it creates. Text size depends on whether the row is the index given at construction. Newly
 * made views are appended to itemViews and never removed. Data-set observers are only held in a
 * DataSetObservable here.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.modulemarketbase.widget.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;

/**
 * Text rows of an area wheel: the row chosen when the wheel opens is drawn in the large size, the
 * others in the small one. The views made so far are kept, so a caller can resize them as the
 * wheel turns.
 */
public abstract class BaseWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private final int itemResourceId;
    private int itemTextResourceId;
    /**
     * Fixed at construction: only this index gets maxTextSize in getItem.
     */
    private final int currentIndex;
    private final int maxTextSize;
    private final int minTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();
    private final DataSetObservable observable = new DataSetObservable();

    protected BaseWheelTextAdapter(Context context, int itemResourceId, int itemTextResourceId, int currentIndex,
                                   int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResourceId = itemResourceId;
        this.itemTextResourceId = itemTextResourceId;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            // Indexes outside 0 to getItemsCount() - 1 give no view.
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResourceId != 0) {
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            } else {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                view = text;
            }
            // Only newly made views are added here; a reused convertView is not added again.
            itemViews.add(view);
        }
        // With a text id set, the text is looked up inside the row. With none, the row itself is
        // used if it is a TextView, and otherwise no text is set.
        TextView textView = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId)
                : view instanceof TextView ? (TextView) view : null;
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // setTextSize(float) takes sp. With max 18 and min 14, the start row shows at 18sp and
            // every other row at 14sp.
            textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
