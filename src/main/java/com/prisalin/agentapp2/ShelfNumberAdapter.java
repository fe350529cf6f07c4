/*
 * Shows a list of strings in RecyclerView rows and marks as selected every row whose text equals
 * selectedNumber. A tap stores that row's text as the selection and redraws all rows. It then
 * tells the listener the row's current adapter position and the text. Selection is by text, so
 * duplicate strings all show as selected.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of shelf numbers (or other texts) with a flag on the selected one; a tap selects the row
 * and tells the listener its position and text.
 */
public class ShelfNumberAdapter extends RecyclerView.Adapter<ShelfNumberAdapter.ViewHolder> {

    public interface OnNumberSelectedListener {
        void onNumberSelected(int position, String number);
    }

    private final Context context;
    private List<String> shelfNumbers = new ArrayList<>();
    private String selectedNumber;
    private OnNumberSelectedListener listener;

    public ShelfNumberAdapter(Context context) {
        this.context = context;
    }

    public void setShelfNumbers(List<String> shelfNumbers) {
        // A null list becomes empty; nothing is redrawn here, so rows change only at the next
        // notify, for example from setSelectedNumber.
        this.shelfNumbers = shelfNumbers != null ? shelfNumbers : new ArrayList<>();
    }

    public void setSelectedNumber(String selectedNumber) {
        this.selectedNumber = selectedNumber;
        // Redraws every row so the flag leaves the previously selected one.
        notifyDataSetChanged();
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return shelfNumbers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_shelf_number, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String number = shelfNumbers.get(position);
        holder.tvShelfNumber.setText(number);
        // Entries must be non-null since equals is called on them; a null selectedNumber marks no
        // row.
        holder.ivSelectFlag.setSelected(number.equals(selectedNumber));
        holder.itemView.setOnClickListener(v -> {
            setSelectedNumber(number);
            if (listener != null) {
                // getAdapterPosition is read at tap time because the holder may have moved since
                // binding; it is NO_POSITION (-1) if the row has been removed.
                listener.onNumberSelected(holder.getAdapterPosition(), number);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivSelectFlag;
        final TextView tvShelfNumber;

        ViewHolder(View view) {
            super(view);
            ivSelectFlag = view.findViewById(R.id.iv_select_shelf_number_state);
            tvShelfNumber = view.findViewById(R.id.tv_select_shelf_number_content);
        }
    }
}
