/*
 * Shows the waybills waiting to be counted in a RecyclerView, one row per waybill with pickup
 * code, company icon, waybill number and phone. Waybills come in one at a time through
 * addCheckStockItem, which drops any whose waybill number is already listed, so the list holds
 * each number once. isHaveInList answers the same membership question without adding.
 * getCheckStockListData returns the live backing list.
 */
package com.prisalin.agentapp2.function.checkstock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.checkstock.net.GetShipIdByShelfRes;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;

import java.util.ArrayList;
import java.util.List;

public class CheckStockAdapter extends RecyclerView.Adapter<CheckStockAdapter.ViewHolder> {

   //需要盘点的运单列表
    private List<GetShipIdByShelfRes.Response.DataBean> mListShipIdByShelfRes = new ArrayList<>();
    private Context mContext;


    public CheckStockAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the RecyclerView's layout
        // params while RecyclerView does the attaching.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_stock_scan, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Each row binds straight from the list entry at its position; the fields are set as
        // returned, with no fallback for empty values.
        GetShipIdByShelfRes.Response.DataBean inventorysBean = mListShipIdByShelfRes.get(position);

        viewHolder.tvPickCode.setText(inventorysBean.getPickCode());
        viewHolder.civCompany.setCompany(inventorysBean.getCompany());
        viewHolder.tvShipId.setText(inventorysBean.getShipId());
        viewHolder.tvPhone.setText(inventorysBean.getRecePhone());
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return mListShipIdByShelfRes != null ? mListShipIdByShelfRes.size() : 0;
    }

    /**
     * Returns the backing list, not a copy; changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<GetShipIdByShelfRes.Response.DataBean> getCheckStockListData() {
        return mListShipIdByShelfRes;
    }


    /**
     * Looks up the four row views once per holder so binding only sets text and the company.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPickCode, tvShipId, tvPhone;
        CompanyIconView civCompany;
        public ViewHolder(View view) {
            super(view);
            tvPickCode = (TextView) view.findViewById(R.id.tv_check_stock_list_item_pickcode);
            // company icon
            civCompany = (CompanyIconView) view.findViewById(R.id.tv_check_stock_list_item_company);
            tvShipId = (TextView) view.findViewById(R.id.tv_check_stock_list_item_shipId);
            tvPhone = (TextView) view.findViewById(R.id.tv_check_stock_list_item_phone);
        }
    }

    /**
     * Linear scan comparing waybill numbers with equals, so every stored entry needs a non-null
     * number. Adding number A twice leaves one row, and the second call does not refresh the view.
     */
    public void addCheckStockItem(GetShipIdByShelfRes.Response.DataBean dataBean){

        String shipId = dataBean.getShipId();
        //是否已经有了此运单号，如果已拥有，不添加
        boolean isHave = false;
        for (int i = 0; i < mListShipIdByShelfRes.size(); i++) {
            if (mListShipIdByShelfRes.get(i).getShipId().equals(shipId)) {
                isHave = true;
                break;
            }
        }
        if (!isHave) {
            mListShipIdByShelfRes.add(dataBean);
            notifyDataSetChanged();
        }
    }

    //检查是否在需要盘点的列表里
    public boolean isHaveInList(String shipId) {
        boolean isHave = false;
        for (int i = 0; i < mListShipIdByShelfRes.size(); i++) {
            if (mListShipIdByShelfRes.get(i).getShipId().equals(shipId)) {
                isHave = true;
                break;
            }
        }
        return isHave;
    }

}
