/*
 * Shows a list of shelf-number strings in a RecyclerView, with at most one row marked by setting
 * its flag image to selected. Tapping a row stores that row's position as the selected index and
 * passes the position and string to the registered listener. setShelfNumberData swaps the list
 * without refreshing, so callers must notify the adapter afterwards, while setSelectIndex
 * refreshes every row itself.
 */
package com.prisalin.agentapp2.function.pickcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;

import java.util.ArrayList;
import java.util.List;

public class SelectShelfNumberAdapter extends RecyclerView.Adapter<SelectShelfNumberAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mDataShelfNumber=new ArrayList<>();
    /**
     * -1 means no row is selected, because no adapter position ever equals it.
     */
    private int mSelectIndex=-1;
    private ClickItemListener mClickItemListener;

    public SelectShelfNumberAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list, which setShelfNumberData accepts, reports zero rows, so onBindViewHolder is
        // never asked to read from it.
        return mDataShelfNumber!=null?mDataShelfNumber.size():0 ;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public List<String> getShelfNumberData() {
        return mDataShelfNumber;
    }

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.mClickItemListener = clickItemListener;
    }

    public void setSelectIndex(int index) {
        this.mSelectIndex = index;
        notifyDataSetChanged();
    }

    public void setShelfNumberData(List<String> dataShelfNumber) {
        // Keeps a reference to the caller's list rather than a copy and triggers no redraw.
        this.mDataShelfNumber = dataShelfNumber;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        //赋值
        holder.tvShelfNumber.setText(mDataShelfNumber.get(position));


        holder.itemView.setOnClickListener(v -> {
            // Only records the index; the flag images change on the next rebind, for example after
            // setSelectIndex calls notifyDataSetChanged.
            mSelectIndex = holder.getAdapterPosition();
            if (mClickItemListener != null) {
                mClickItemListener.clickItem(position, mDataShelfNumber.get(position));
            }

        });


        // With mSelectIndex 2, only the row bound at position 2 shows its flag, and the else
        // branch clears the flag on recycled views that were showing it before.
        if(position==mSelectIndex){
            holder.ivSelectFlag.setSelected(true);
        }else{
            holder.ivSelectFlag.setSelected(false);
        }


    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_select_shelf_number, parent, false);
        return new ViewHolder(inflate);
    }




    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelectFlag;
        TextView tvShelfNumber;
        public ViewHolder(View view) {
            super(view);
            ivSelectFlag = (ImageView) view.findViewById(R.id.iv_select_shelf_number_state);
            tvShelfNumber = (TextView) view.findViewById(R.id.tv_select_shelf_number_content);
        }
    }


    /**
     * 点击回调监听
     */
    public interface ClickItemListener {
        void clickItem( int position, String shelfNumber);
    }



}
