/*
 * Keeps the remark texts and a parallel list of tick flags, and shows each text with its flag in a
 * CheckedTextView cell. setItems replaces both lists and leaves every entry unticked. setChecked
 * and toggleSelection change one flag and redraw the grid.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The remark choices of the send-order form, one grid cell each; any number of them can be ticked.
 */
public class RemarkAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items = new ArrayList<>();
    /**
     * One flag per entry of items, at the same position. setItems keeps the two lists the same
     * size, so a position outside 0 to size-1 throws in setChecked or toggleSelection.
     */
    private final List<Boolean> checked = new ArrayList<>();

    public RemarkAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> remarks) {
        items.clear();
        checked.clear();
        items.addAll(remarks);
        for (int i = 0; i < items.size(); i++) {
            checked.add(false);
        }
        notifyDataSetChanged();
    }

    public void setChecked(int position, boolean isChecked) {
        checked.set(position, isChecked);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Reads the stored flag and writes its opposite, so false becomes true, then redraws
        // through setChecked.
        setChecked(position, !checked.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused without clearing it; both the text and the tick are set again
        // below, so nothing carries over from the entry it showed before.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_send_remark, parent, false);
        CheckedTextView text = view.findViewById(R.id.tv_remark);
        text.setText(items.get(position));
        text.setChecked(checked.get(position));
        return view;
    }
}
