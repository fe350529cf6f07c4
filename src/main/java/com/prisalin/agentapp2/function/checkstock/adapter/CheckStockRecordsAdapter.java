/*
 * Lists stock-check records with a check mark per row, plus waybill, pickup code, receiver,
 * address and days since arrival. Tapping a row toggles that record's checked flag and reports the
 * new state together with the type given at construction. setSelectAll and setEmpty change every
 * row at once and refresh. setRecordsData and addRecordsData change the data without refreshing,
 * so callers must notify afterwards, and getRecordsData returns the live list.
 */
package com.prisalin.agentapp2.function.checkstock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes.Response.DataBean.InventorysBean;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckStockRecordsAdapter extends RecyclerView.Adapter<CheckStockRecordsAdapter.ViewHolder> {

    /**
     * Optional; when unset, taps still toggle and refresh but report nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    private List<InventorysBean> mInventorysBeanList = new ArrayList<>();

    private Context mContext;

    /**
     * Set by the constructor and only echoed back to the listener; the default 1 is always
     * overwritten there.
     */
    private int mType = 1;

    public CheckStockRecordsAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_stock_records, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        final InventorysBean inventorysBean = mInventorysBeanList.get(position);

        viewHolder.civCompany.setCompany(inventorysBean.getCompany());

        // Empty waybill and pickup code values show as blank text.
        viewHolder.tvShipId.setText(StringUtils.isEmpty(inventorysBean.getShipId()) ? "" : inventorysBean.getShipId());

        viewHolder.tvPickCode.setText(StringUtils.isEmpty(inventorysBean.getPickCode()) ? "" : inventorysBean.getPickCode());

        // An empty receiver name shows the text_null string; otherwise the name goes through
        // subStringEndDot with a limit of 6.
        viewHolder.tvPeopleName.setText(StringUtils.isEmpty(inventorysBean.getReceName()) ? mContext.getString(R.string.text_null) : StringUtils.subStringEndDot(inventorysBean.getReceName(), 6));

        // An empty phone shows as blank, while an empty address below shows text_null.
        viewHolder.tvPeoplePhone.setText(!StringUtils.isEmpty(inventorysBean.getRecePhone()) ? inventorysBean.getRecePhone() : "");

        viewHolder.tvPosition.setText(StringUtils.isEmpty(inventorysBean.getReceAddress()) ? mContext.getString(R.string.text_null) : inventorysBean.getReceAddress());

        // Days since arrival are worked out at bind time from the current clock, so the number
        // only changes when the row is bound again.
        long now_time = System.currentTimeMillis();
        long arriverTime = DateFormatUtils.formatTimeToMillisecond(inventorysBean.getArriveTime());
        int day = DateFormatUtils.getOffsetDay(now_time, (arriverTime));

        viewHolder.tvStayTime.setText(day + "天");

        // The selected state of the image shows the record's checked flag.
        viewHolder.ivCheck.setSelected(inventorysBean.isChecked());

        // The handler captures the record object, not the position; it flips the flag, reports
        // mType and the new state, and redraws every row.
        viewHolder.itemView.setOnClickListener(v -> {

            if (inventorysBean.isChecked()) {
                inventorysBean.setChecked(false);
            } else {
                inventorysBean.setChecked(true);
            }


            if (mOnItemClickListener != null) {

                mOnItemClickListener.onItemClick(mType,inventorysBean.isChecked());
            }
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        // A null list, possible after setRecordsData(null), counts as zero rows.
        return mInventorysBeanList != null ? mInventorysBeanList.size() : 0;
    }


    public interface OnItemClickListener {
        void onItemClick(int type,boolean isChecked);

    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is cleared in place and the view is refreshed even when it was already empty.
     */
    public void setEmpty() {
        if (!ListUtils.isEmpty(mInventorysBeanList)) {
            mInventorysBeanList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * With no records it returns without refreshing.
     */
    public void setSelectAll(boolean isChecked) {
        if (ListUtils.isEmpty(mInventorysBeanList)) {
            return;
        }
        for (int i = 0; i < mInventorysBeanList.size(); i++) {
            mInventorysBeanList.get(i).setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference, so later adds, clears and checks act on that list; no
     * refresh is triggered.
     */
    public void setRecordsData(List<InventorysBean> inventorysBeanList) {

        mInventorysBeanList = inventorysBeanList;
    }

    public void addRecordsData(List<InventorysBean> inventorysBeanList) {
        //加载更多时，不会清空集合
        mInventorysBeanList.addAll(inventorysBeanList);
    }


    /**
     * Returns the backing list, including each record's checked flag.
     */
    public List<InventorysBean> getRecordsData() {
        return mInventorysBeanList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCheck;
        TextView tvShipId, tvPickCode, tvPeopleName, tvPeoplePhone, tvPosition, tvStayTime;
        CompanyIconView civCompany;
        public ViewHolder(View view) {
            super(view);

            ivCheck = (ImageView) view.findViewById(R.id.iv_check_stock_item_choice);

            tvShipId = (TextView) view.findViewById(R.id.tv_check_stock_item_shipId);

            tvPickCode = (TextView) view.findViewById(R.id.tv_check_stock_item_pickcode);

            // company icon
            civCompany = (CompanyIconView) view.findViewById(R.id.tv_check_stock_item_company);

            tvPeopleName = (TextView) view.findViewById(R.id.tv_check_stock_item_people_name);

            tvPeoplePhone = (TextView) view.findViewById(R.id.tv_check_stock_item_people_phone);

            tvPosition = (TextView) view.findViewById(R.id.tv_check_stock_item_position_content);

            tvStayTime = (TextView) view.findViewById(R.id.tv_check_stock_item_inware_time_content);

        }
    }

}
