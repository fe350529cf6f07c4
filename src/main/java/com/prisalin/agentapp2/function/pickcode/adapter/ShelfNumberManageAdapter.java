/*
 * Shows shelf-number strings in a RecyclerView with no selection state, and a tap passes the row's
 * position and string to the registered listener. setShelfNumberData swaps the list by reference
 * without refreshing. setEmpty clears whatever list is held, in place, and then redraws.
 */
package com.prisalin.agentapp2.function.pickcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ShelfNumberManageAdapter extends RecyclerView.Adapter<ShelfNumberManageAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mDataShelfNumber=new ArrayList<>();
    private ClickItemListener mClickItemListener;

    public ShelfNumberManageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never reads from it.
        return mDataShelfNumber!=null?mDataShelfNumber.size():0 ;
    }



    public List<String> getShelfNumberData() {
        return mDataShelfNumber;
    }

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.mClickItemListener = clickItemListener;
    }


    /**
     * Clears the held list object itself, so a list handed in through setShelfNumberData is
     * emptied for its owner too. The refresh runs even when nothing was cleared.
     */
    public void setEmpty() {
        if(!ListUtils.isEmpty(mDataShelfNumber)) {
            mDataShelfNumber.clear();
        }
        notifyDataSetChanged();
    }

    public void setShelfNumberData(List<String> dataShelfNumber) {
        this.mDataShelfNumber = dataShelfNumber;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        //赋值
        holder.tvShelfNumber.setText(mDataShelfNumber.get(position));

        holder.itemView.setOnClickListener( v -> {
            if (mClickItemListener != null) {
                // Passes the position given at bind time, not the holder's current adapter
                // position.
                mClickItemListener.clickItem(position, mDataShelfNumber.get(position));
            }

        });


    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_shelf_number_manage, parent, false);
        return new ViewHolder(inflate);
    }




    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvShelfNumber;
        public ViewHolder(View view) {
            super(view);
            tvShelfNumber = (TextView) view.findViewById(R.id.tv_shelf_number_manage_item);
        }
    }


    /**
     * 点击回调监听
     */
    public interface ClickItemListener {
        void clickItem( int position, String shelfNumber);
    }



}
