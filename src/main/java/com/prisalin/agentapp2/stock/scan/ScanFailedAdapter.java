/*
 * Binds failed-scan records to list rows, showing a check icon from item.choice, the ship id,
 * company name, scan and request times with spaces turned into line breaks, the failure reason or
 * "--", and a scan-type label. Tapping the check icon passes the item and its header-adjusted
 * position to one registered OnChoiceListener, then reports the click to Sensors analytics.
 * Partial rebinds carrying payload 1, as sent by the fragment's toggleChoice, redraw only the
 * check icon.
 */
package com.prisalin.agentapp2.stock.scan;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.agentapp2.stock.stock.StockUtils;

import java.util.List;

public class ScanFailedAdapter extends BaseLoadMoreAdapter<ScanFailedBean> {

    /**
     * Single receiver of check-icon taps; while it is null a tap is still tracked but nothing else
     * happens.
     */
    private OnChoiceListener listener;

    public ScanFailedAdapter(List<ScanFailedBean> data) {
        super(R.layout.smm_scan_adapter_failed_list, data);
    }

    /**
     * Maps the type code to a label resource: "1" in-warehouse, "2" out-warehouse, and any other
     * value, null included, falls through to the distribute label; null does not throw because
     * equals is called on the literal.
     */
    private int toScanTypeName(String type) {
        if ("1".equals(type)) {//入库扫描
            return R.string.smm_scan_type_in_warehouse;
        } else if ("2".equals(type)) {//出库扫描
            return R.string.smm_scan_type_out_warehouse;
        } else {//派件扫描
            return R.string.smm_scan_type_distribute;
        }
    }

    /**
     * Null or empty input gives ""; otherwise every space becomes a line break, so "A B" is shown
     * as "A" above "B" in a narrow column.
     */
    private String formatMultiline(String source) {
        if (StringUtils.isEmpty(source)) {
            return "";
        } else {
            return source.replace(" ", "\n");
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ScanFailedBean item) {
        holder.setImageRes(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        holder.setText2(R.id.tv_ship_id, item.shipId);
        holder.setText2(R.id.tv_company, StockUtils.getCompanyName(item.company));
        holder.setText2(R.id.tv_scan_time, formatMultiline(item.scanTime));
        holder.setText2(R.id.tv_request_time, formatMultiline(item.requestTime));
        holder.setText2(com.prisalin.AgentApp.R.id.tv_reason, StringUtils.defaultIfEmpty(item.failDesc, "--"));
        holder.setTextRes(R.id.tv_scan_type, toScanTypeName(item.type));

        // Captured at bind time and reduced by the header count, so it indexes the data list
        // rather than adapter rows; it stays correct only while rows are rebound after any shift.
        int finalPosition = holder.getAdapterPosition() - getHeaderLayoutCount();
        holder.findView(R.id.iv_choice).setOnClickListener(v -> onChoiceClick(item, finalPosition, v));
    }

    @Override
    protected void convert(BaseViewHolder holder, ScanFailedBean item, List<Object> payloads) {
        // Expects at least one payload, and expects the first one to be an Integer; only value 1
        // does anything, and any other value leaves the row untouched.
        int type = (int) payloads.get(0);
        if (type == 1) {
            holder.setImageRes(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        }
    }

    @SensorsDataInstrumented
    private void onChoiceClick(ScanFailedBean item, int position, View view) {
        notifyChoice(item, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void notifyChoice(ScanFailedBean item, int position) {
        if (listener != null) {
            listener.onChoice(item, position);
        }
    }

    /**
     * Replaces any earlier listener and returns the adapter so setup calls can be chained.
     */
    public ScanFailedAdapter setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnChoiceListener {
        void onChoice(ScanFailedBean item, int position);
    }
}
