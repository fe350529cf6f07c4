/*
 * A ListView adapter that shows its own copy of a list of strings, one per row, in the platform's
 * simple_list_item_1 layout.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The courier names to pick from, one line each.
 */
public class CompanyListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> names = new ArrayList<>();

    public CompanyListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries rather than keeping the list, so later changes to the caller's list never
     * reach the view; null leaves the adapter empty.
     */
    public void setData(List<String> data) {
        names.clear();
        if (data != null) {
            names.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is replaced; a new row is inflated only when
        // none is passed in.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(names.get(position));
        return view;
    }
}
