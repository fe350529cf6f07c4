/*
 * Shows the waybill numbers that failed to upload, one text row per array entry, in array order.
 */
package com.prisalin.agentapp2.function.in_warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;

public class UploadFailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Set once in the constructor; the adapter has no method that replaces it.
     */
    private String[] shipIds;

    public UploadFailAdapter(Context context, String[] shipIds) {
        this.context = context;
        this.shipIds = shipIds;
    }

    @Override
    public int getItemCount() {
        return shipIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder only creates MainHolder instances.
        MainHolder mainHolder = (MainHolder) holder;
        mainHolder.setData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_fail, parent, false);
        return new MainHolder(view);
    }
    public class MainHolder extends RecyclerView.ViewHolder {

        TextView tv_fail_shipId;

        public MainHolder(View itemView) {
            super(itemView);
            tv_fail_shipId = (TextView) itemView.findViewById(R.id.tv_fail_shipId);
        }

        public void setData(int position) {
            // The guard keeps the index inside the array; with 3 ids, position 2 passes because 3
            // >= 3.
            if (shipIds.length >= (position + 1))
                tv_fail_shipId.setText(shipIds[position]);
        }

    }
}
