/*
 * Binds each CourierHistoryBean into one row of a load-more list: mapCreateTime, the unit price
 * formatted through the courier_unit_price string, and the status text that getStatusStr chooses.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;

import java.util.List;

public class CourierHistoryAdapter extends BaseLoadMoreAdapter<CourierHistoryBean> {

    public CourierHistoryAdapter(List<CourierHistoryBean> data) {
        super(R.layout.adapter_courier_cooperation_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourierHistoryBean item) {
        helper.setText2(R.id.txt_time, item.mapCreateTime);
        helper.setText2(R.id.txt_price, StringUtils.getFormattedString(R.string.courier_unit_price, item.unitPrice));
        // getStatusStr already clamps an out-of-range status to the first entry.
        helper.setTextRes(R.id.txt_status, item.getStatusStr());
    }
}
