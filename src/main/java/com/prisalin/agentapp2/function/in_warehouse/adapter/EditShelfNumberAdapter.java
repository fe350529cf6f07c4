/*
 * Shows an editable list of shelf-number strings where a tap selects one entry and a long press
 * switches every row into delete mode. Three pieces of state are shared by all rows: the list, the
 * selected position and a long-press flag. Each click handler changes one of them and then calls
 * notifyDataSetChanged, so every visible row rebinds with the current highlight and delete-icon
 * visibility. The host supplies the data and listener through setters. It is told about a tap with
 * the tapped string, and about a deletion with the selection index after adjustment.
 */
package com.prisalin.agentapp2.function.in_warehouse.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;

import java.util.ArrayList;
import java.util.List;

public class EditShelfNumberAdapter extends RecyclerView.Adapter<EditShelfNumberAdapter.ViewHolder> {

    private List<String> mDataShelfNumber = new ArrayList<>();
    private Context mContext;
    private ClickItemListener mClickItemListener;
    /**
     * When true, every bound row shows its delete icon; a long press sets it and a deletion clears
     * it.
     */
    private boolean mFlagLongClick = false;
    /**
     * Adapter position of the highlighted row, or -1 for none; onBindViewHolder compares it with
     * each bound index to set the selected state.
     */
    private int mSelectIndex = -1;
    private Vibrator vibrator;

    public EditShelfNumberAdapter(Context context){
        mContext = context;
        // Fetched once here so that every long press can give haptic feedback without another
        // lookup.
        vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public interface ClickItemListener{
        void clickItem(String shelfNumber);
        void deleteItem(int index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_shelf_number_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int index) {
        viewHolder.tvShelfNumber.setText(mDataShelfNumber.get(index));
        viewHolder.tvShelfNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Delete mode needs a full rebind because the flag affects every row, not only the
                // pressed one. Returning true consumes the event, so the tap listener does not
                // also fire.
                mFlagLongClick = true;
                vibrator.vibrate(500);
                notifyDataSetChanged();
                return true;
            }
        });
        viewHolder.tvShelfNumber.setOnClickListener(v -> {
            if (null != mClickItemListener) {
                mClickItemListener.clickItem(mDataShelfNumber.get(index));
            }
            // The selection takes the holder's current adapter position, while the callback above
            // reads the string through the index captured at bind time.
            mSelectIndex = viewHolder.getAdapterPosition();
            notifyDataSetChanged();
        });
        if(mFlagLongClick){
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivDelete.setVisibility(View.INVISIBLE);
        }
        viewHolder.ivDelete.setOnClickListener(v -> {
            // The entry is removed from the stored list object itself, so the list the host passed
            // to setShelfNumberData also loses it.
            mDataShelfNumber.remove(index);
            notifyItemRemoved(index);
            // keep the selection pointing at the same item after removal
            if(index == mSelectIndex){
                // Deleting the selected row clears the selection. For example, with rows A, B, C
                // and C selected at 2, deleting A takes the next branch instead and moves the
                // selection to 1, which is still C.
                mSelectIndex = -1;
            }else if(index < mSelectIndex){
                mSelectIndex --;
            }
            if (null != mClickItemListener) {
                // The listener receives the adjusted selection index, not the position that was
                // removed.
                mClickItemListener.deleteItem(mSelectIndex);
            }
            // Deleting ends delete mode, so the rebind that follows hides every delete icon.
            mFlagLongClick = false;
            notifyDataSetChanged();
        });
        if(index == mSelectIndex){
            viewHolder.tvShelfNumber.setSelected(true);
        }else{
            viewHolder.tvShelfNumber.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers a null list installed through setShelfNumberData, which then shows
        // zero rows.
        return null != mDataShelfNumber ? mDataShelfNumber.size() : 0;
    }

    public void setClickItemListener(ClickItemListener clickItemListener){
        mClickItemListener = clickItemListener;
    }

    public void setShelfNumberData(List<String> shelfNumberData){
        // The caller's list is stored by reference and no notify is issued here, so the view
        // refreshes only on a later notify call.
        mDataShelfNumber = shelfNumberData;
    }

    public void setSelectIndex(int selectIndex){
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public List<String> getShelfNumberData(){
        return mDataShelfNumber;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvShelfNumber;
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvShelfNumber = itemView.findViewById(R.id.tv_edit_shelf_number_item);
            ivDelete = itemView.findViewById(R.id.iv_edit_shelf_number_item_delete);
        }
    }
}
