/*
 * Binds each order to a row: the ship id and receiver name are combined through a format string,
 * and the pick code is shown beside them.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.scancode.bean.ScanCodeUserOrderBean;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.List;

public class OutRemarkShipAdapter extends BaseLoadMoreAdapter<ScanCodeUserOrderBean> {

    public OutRemarkShipAdapter(List<ScanCodeUserOrderBean> data) {
        super(R.layout.adapter_common_out_remark_ys, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanCodeUserOrderBean item) {
        // receName goes through StringUtils.defaultIfEmpty with the unknown-name string as its
        // fallback.
        String receName = StringUtils.defaultIfEmpty(item.receName, StringUtils.getString(R.string.smm_out_un_know_name));
        helper.setText2(R.id.tv_ship_id, StringUtils.getString(R.string.scan_out_ship_id_and_name, item.shipId, receName));
        helper.setText2(R.id.tv_pick_code, item.pickCode);
    }
}
