/*
 * Binds each scanned order to one row of a load-more list: ship id, a status label chosen from the
 * order's status, operate time and pick code. The divider is hidden only under the last data row,
 * and bindExtra then runs as a per-row hook after the standard fields.
 */
package com.prisalin.agentapp2.stock.scancode;

import android.view.View;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;
import com.prisalin.agentapp2.stock.scancode.bean.ScanCodeUserOrderBean;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.List;

public class ScanCodeRecordAdapter extends BaseLoadMoreAdapter<ScanCodeUserOrderBean> {
    public ScanCodeRecordAdapter(List<ScanCodeUserOrderBean> data) {
        super(R.layout.adapter_scan_code_record_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanCodeUserOrderBean item) {
        helper.setText2(R.id.tv_ship_id, item.shipId);
        GradientTextView tvStatus = (GradientTextView) helper.findView(R.id.tv_status);
        tvStatus.setText(item.getStatusStrRes());
        helper.setText2(R.id.tv_time, item.operateTime);
        helper.setText2(R.id.tv_pick_code,item.pickCode);
        // Layout position counts header rows, so subtracting them gives the data index; e.g. with
        // one header and 3 orders, the last row has position 3, and 3-1=2 >= 3-1, so its divider
        // is hidden.
        if(helper.getLayoutPosition() - getHeaderLayoutCount() >= getData().size() - 1){
            //最后一个
            helper.setVisibility(R.id.view_divider, View.INVISIBLE);
        } else {
            helper.setVisibility(R.id.view_divider, View.VISIBLE);
        }

        bindExtra(helper, item);
    }

    private void bindExtra(BaseViewHolder helper, ScanCodeUserOrderBean item) {
    }
}
