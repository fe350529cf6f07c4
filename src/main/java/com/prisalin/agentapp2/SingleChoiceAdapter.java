/*
 * Keeps one selected index over MyBaseAdapter's items and marks that row's text view selected when
 * binding; the starting -1 selects no row.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.modulemarketbase.base.MyBaseAdapter;

/**
 * Grid of choices of which one is selected; an item shows as its text.
 */
public class SingleChoiceAdapter<T> extends MyBaseAdapter<T> {

    private int selectedPosition = -1;

    public SingleChoiceAdapter(Context context) {
        super(context);
    }

    /**
     * No range check: an index matching no row leaves every row unselected. Every row is redrawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_single_choice;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView text = convertView.findViewById(R.id.tv_single_choice);
        // String.valueOf shows a null item as "null".
        text.setText(String.valueOf(getItem(position)));
        text.setSelected(position == selectedPosition);
        return convertView;
    }
}
