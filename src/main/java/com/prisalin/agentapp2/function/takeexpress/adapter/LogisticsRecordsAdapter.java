/*
 * Shows a parcel's logistics events as a RecyclerView list, each row holding the state name, time
 * and remark. setRecords reverses the given list in place before keeping it, so the last entry
 * received is shown first. That first row is drawn in a darker colour, and all other rows use
 * gray.
 */
package com.prisalin.agentapp2.function.takeexpress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.net.LogisticInfoRes;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogisticsRecordsAdapter extends RecyclerView.Adapter<LogisticsRecordsAdapter.LogisticsRecordsViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before any records are set.
     */
    private List<LogisticInfoRes.Response.Data.Logistics> mRecords = new ArrayList<>();

    public LogisticsRecordsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return this.mRecords != null ? this.mRecords.size() : 0;
    }

    /**
     * The caller's own list is reversed and then kept, not copied, so later changes to it show up
     * here. Nothing is redrawn until the adapter is notified.
     */
    public void setRecords(List<LogisticInfoRes.Response.Data.Logistics> records) {
        Collections.reverse(records);
        this.mRecords = records;
    }

    @Override
    public void onBindViewHolder(LogisticsRecordsAdapter.LogisticsRecordsViewHolder logisticsViewHolder, int position) {
        LogisticInfoRes.Response.Data.Logistics logisticsData = this.mRecords.get(position);
        // When StringUtils.isEmpty reports a value as empty, the row gets "" instead, so every
        // field is overwritten on each bind.
        logisticsViewHolder.state.setText(StringUtils.isEmpty(logisticsData.getOrderStateName()) ? "" : logisticsData.getOrderStateName());
        logisticsViewHolder.time.setText(StringUtils.isEmpty(logisticsData.getCreateTime()) ? "" : logisticsData.getCreateTime());
        logisticsViewHolder.content.setText(StringUtils.isEmpty(logisticsData.getOrderRemark()) ? "" : logisticsData.getOrderRemark());

        //第一个选项高亮
        int textColor = position == 0 ? ContextCompat.getColor(this.mContext, R.color.text_black_2) : ContextCompat.getColor(this.mContext, R.color.text_gray_b4b1ae);
        // The colour is set on every bind, not only for position 0. Holders are recycled, and a
        // row that was once first would otherwise stay dark.
        logisticsViewHolder.state.setTextColor(textColor);
        logisticsViewHolder.time.setTextColor(textColor);
        logisticsViewHolder.content.setTextColor(textColor);
    }

    @Override
    public LogisticsRecordsAdapter.LogisticsRecordsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View layout = LayoutInflater.from(this.mContext).inflate(R.layout.item_logistics_records, viewGroup, false);
        return new LogisticsRecordsViewHolder(layout);
    }

    class LogisticsRecordsViewHolder extends RecyclerView.ViewHolder {
        public TextView state;
        public TextView time;
        public TextView content;

        public LogisticsRecordsViewHolder(View itemView) {
            super(itemView);
            this.state = itemView.findViewById(R.id.tv_logistics_records_state);
            this.time = itemView.findViewById(R.id.tv_logistics_records_time);
            this.content = itemView.findViewById(R.id.tv_logistics_records_content);
        }
    }
}
