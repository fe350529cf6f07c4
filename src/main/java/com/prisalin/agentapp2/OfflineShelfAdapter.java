/*
 * Shows shelf numbers as chips with one selection and a shared delete mode. A tap selects a chip
 * and reports its number through onSelected. A long press puts every chip into delete mode, and a
 * delete mark removes that number and reports the adjusted selection through onPositionSelected.
 * Each change redraws the whole list.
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
 * Recently used shelves of the offline shelf dialog as chips: a tap selects one, a long press
 * shows the delete marks; deleting a row tells the listener the selection left (-1 for none).
 */
public class OfflineShelfAdapter extends RecyclerView.Adapter<OfflineShelfAdapter.ViewHolder> {

    public interface OnShelfSelectedListener {
        void onSelected(String shelfNumber);

        void onPositionSelected(int position);
    }

    private final Context context;
    /**
     * The caller's list is kept by reference, not copied, so deletions here also change the list
     * the caller passed in.
     */
    private List<String> shelfNumbers = new ArrayList<>();
    /**
     * -1 means no chip is selected.
     */
    private int selectedPosition = -1;
    private boolean deleteMode = false;
    private OnShelfSelectedListener listener;

    public OfflineShelfAdapter(Context context) {
        this.context = context;
    }

    public void setShelfNumbers(List<String> shelfNumbers) {
        // A null list becomes empty. The view is not refreshed here, so the caller must redraw it.
        this.shelfNumbers = shelfNumbers != null ? shelfNumbers : new ArrayList<>();
    }

    public List<String> getShelfNumbers() {
        return shelfNumbers;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnShelfSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return shelfNumbers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_offline_shelf_number, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int index) {
        holder.tvShelfNumber.setText(shelfNumbers.get(index));
        holder.tvShelfNumber.setSelected(index == selectedPosition);
        // INVISIBLE keeps the delete mark's space, so chips keep their size when delete mode
        // switches.
        holder.ivDelete.setVisibility(deleteMode ? View.VISIBLE : View.INVISIBLE);
        holder.tvShelfNumber.setOnClickListener(v -> {
            // The position is read at tap time rather than from the bound index, because deletions
            // shift rows after binding.
            int position = holder.getAdapterPosition();
            setSelectedPosition(position);
            if (listener != null) {
                listener.onSelected(shelfNumbers.get(position));
            }
        });
        holder.tvShelfNumber.setOnLongClickListener(v -> {
            // Delete mode is shared by all chips. Returning true consumes the long press, so no
            // tap follows it.
            deleteMode = true;
            notifyDataSetChanged();
            return true;
        });
        holder.ivDelete.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // The selection is kept on the same shelf. With chip 3 selected, deleting 1 moves it
            // to 2, deleting 3 clears it to -1, and deleting 5 leaves it at 3.
            shelfNumbers.remove(position);
            if (position == selectedPosition) {
                selectedPosition = -1;
            } else if (position < selectedPosition) {
                selectedPosition--;
            }
            // Delete mode ends after a single deletion.
            deleteMode = false;
            notifyDataSetChanged();
            if (listener != null) {
                // The adjusted position is reported even when it did not change.
                listener.onPositionSelected(selectedPosition);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvShelfNumber;
        final ImageView ivDelete;

        ViewHolder(View view) {
            super(view);
            tvShelfNumber = view.findViewById(R.id.tv_edit_shelf_number_item);
            ivDelete = view.findViewById(R.id.iv_edit_shelf_number_item_delete);
        }
    }
}
