/*
 * Auto-scrolling list adapter over a list of strings: each row shows its string in a TextView, and
 * a row whose text equals selectedItem is drawn as selected. setSelectedItem stores the choice and
 * rebinds every row so the old highlight clears.
 */
package com.prisalin.agentapp2.send.order;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.kotlin.widget.auto.AutoScrollAdapter;

import java.util.List;

public class RegisterProblemAdapter extends AutoScrollAdapter<String> {

    /**
     * Kept by reference; getItemCount and getItem read it on each call.
     */
    private final List<String> items;
    private String selectedItem;

    public RegisterProblemAdapter(List<String> items) {
        this.items = items;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout parameters on the item layout's root are not
        // applied from the parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.smm_stock_adapter_register_problem_dialog, null));
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public String getItem(int position) {
        return items.get(position);
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    @Override public void onBindViewHolder(ViewHolder holder, String data) {

        TextView tv = (TextView) holder.getItemView().findViewById(R.id.tv);

        tv.setText(data);
        // Matching is by equals, so a null row is never selected and duplicate strings are all
        // highlighted together.
        if (data != null && data.equals(selectedItem)) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
    }

    /**
     * Payload binds do the same full rebind; the positions argument is not used.
     */
    @Override public void onBindViewHolderWithPayloads(ViewHolder holder, String data, int[] positions) {
        TextView tv = (TextView) holder.getItemView().findViewById(R.id.tv);

        tv.setText(data);
        if (data != null && data.equals(selectedItem)) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        // A full rebind is needed because the previously selected row must also be redrawn as
        // unselected.
        notifyDataSetChanged();
    }
}
