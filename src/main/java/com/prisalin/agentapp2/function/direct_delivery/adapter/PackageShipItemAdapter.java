/*
 * Shows one row per agent-direct record, displaying only its ship ID in a single TextView. The
 * list is handed in through setPackageDetailShipList and read by getItemCount and
 * onBindViewHolder. Until a list is set, getItemCount reports 0, so nothing is bound.
 */
package com.prisalin.agentapp2.function.direct_delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;

import java.util.List;

public class PackageShipItemAdapter extends RecyclerView.Adapter<PackageShipItemAdapter.PackageShipViewHolder> {

    private Context context;
    private List<PackageDetailRes.Response.DataBean.AgentDirectRecordsBean> listData;

    public PackageShipItemAdapter(Context context) {
        this.context = context;
    }

    @Override public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    /**
     * Stores the caller's list reference and does not notify the RecyclerView, so the caller must
     * refresh it after setting.
     */
    public void setPackageDetailShipList(List<PackageDetailRes.Response.DataBean.AgentDirectRecordsBean> newListData){
        listData = newListData;
    }

    @Override public void onBindViewHolder(@NonNull PackageShipViewHolder holder, int position) {
        PackageDetailRes.Response.DataBean.AgentDirectRecordsBean agentDirectRecordsBean = listData.get(position);
        // Each entry must be non-null, since getShipId is called on it directly.
        holder.tvPackageDetailPackageItem.setText(agentDirectRecordsBean.getShipId());
    }

    @NonNull @Override public PackageShipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_package_ship_layout, parent, false);
        return new PackageShipViewHolder(view);
    }

    class PackageShipViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPackageDetailPackageItem;

        public PackageShipViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPackageDetailPackageItem = (TextView) itemView.findViewById(R.id.tv_package_detail_package_item);
        }
    }
}
