/*
 * Supplies the wheel's row views from text. getItem inflates the given layout or builds a centred
 * one-line TextView, then writes getItemText into it with the current colour; indexes outside the
 * data yield null. Observers registered on the DataSetObservable are told of changes through
 * notifyDataChangedEvent, which setTextColor calls so that rows are rebuilt in the new colour.
 */
package com.prisalin.modulemarketbase.widget.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel rows that show a text: a TextView of their own, or the text view inside the given item
 * layout.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE_SP = 18;

    protected final Context context;
    /**
     * 0 means no layout, so a plain TextView is built for each row.
     */
    private final int itemResourceId;
    /**
     * 0 means the row view itself must be the TextView that receives the text.
     */
    private final int itemTextResourceId;
    private int textColor = DEFAULT_TEXT_COLOR;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResourceId, int itemTextResourceId) {
        this.context = context;
        this.itemResourceId = itemResourceId;
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataChangedEvent();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // WheelView asks for indexes beyond both ends of the data; null tells it to use a blank
        // row.
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView;
        if (view == null) {
            if (itemResourceId != 0) {
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            } else {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP);
                // 8 dp above and below the text sets the natural row height that WheelView
                // measures.
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(0, padding, 0, padding);
                textView.setLines(1);
                view = textView;
            }
        }
        // If neither the text id nor the row's own type gives a TextView, the row is returned
        // without text.
        TextView textView = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId)
                : view instanceof TextView ? (TextView) view : null;
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as an empty row.
            textView.setText(text == null ? "" : text);
            textView.setTextColor(textColor);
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

    protected void notifyDataChangedEvent() {
        observable.notifyChanged();
    }
}
