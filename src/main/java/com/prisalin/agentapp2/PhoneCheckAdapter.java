/*
 * Each bind draws a row from items with its chosen state, and a tap stores the row's current
 * position and redraws every row, so at most one row shows as chosen.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.function.in_warehouse.net.GetArrivePhoneByOcrRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The phones read from a waybill, one row each; a tap selects one row (the chooser's confirm reads
 * it through getSelectedPosition, -1 while none is selected).
 */
public class PhoneCheckAdapter extends RecyclerView.Adapter<PhoneCheckAdapter.Holder> {
    private final Activity activity;
    private List<GetArrivePhoneByOcrRes.Response.Data> items = new ArrayList<>();
    /**
     * Set back to -1 by setItems, since an index kept from the old list would point at an
     * unrelated phone in the new one.
     */
    private int selectedPosition = -1;

    public PhoneCheckAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<GetArrivePhoneByOcrRes.Response.Data> items) {
        // A null list becomes empty so getItemCount and binding need no null checks; a non-null
        // list is kept as given, not copied, and nothing is redrawn until the next notify.
        this.items = items == null ? new ArrayList<>() : items;
        selectedPosition = -1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_customer_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GetArrivePhoneByOcrRes.Response.Data item = items.get(position);
        boolean selected = position == selectedPosition;
        holder.phone.setText(item.getPhone());
        // A name that StringUtils.isEmpty reports empty shows a fixed placeholder instead of a
        // blank.
        holder.name.setText(StringUtils.isEmpty(item.getName()) ? "未知" : item.getName());
        holder.label.setText(selected ? "已选" : "选择");
        holder.itemView.setBackgroundColor(Color.parseColor(selected ? "#FEF3E2" : "#EEEEEE"));
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's position at tap time rather than the bound position, which goes
            // stale once rows move; NO_POSITION (-1) leaves nothing chosen.
            selectedPosition = holder.getAdapterPosition();
            // Rebinding every row is what turns the old choice back to grey: with row 2 chosen, a
            // tap on row 0 sets 0, and row 2 rebinds with the "选择" label and the grey background.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Package-visible and static so PhoneSpinnerAdapter reuses it with the same row layout.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView phone;
        final TextView name;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            phone = itemView.findViewById(R.id.phone);
            name = itemView.findViewById(R.id.name);
            label = itemView.findViewById(R.id.label);
        }
    }
}
