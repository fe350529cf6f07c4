/*
 * Binds CompanyBean items into list rows, showing desc and marking each row selected from select.
 * A payload refresh reapplies only the selection.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.util.List;

public class FilterListAdapter extends BaseRecyclerViewAdapter<CompanyBean> {
    public FilterListAdapter(List<CompanyBean> data) {
        this(0, data);
    }

    public FilterListAdapter(int layoutId, List<CompanyBean> data) {
        // A layout id of 0 selects the default company-list row layout.
        super(layoutId == 0 ? R.layout.smm_stock_adapter_company_list_dialog : layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyBean item) {
        helper.setText(R.id.tv, item.desc);
        helper.getView(R.id.tv).setSelected(item.select);
    }


    @Override
    protected void convert(BaseViewHolder helper, CompanyBean item, List<Object> payloads) {
        super.convert(helper, item, payloads);
        // After the base payload handling, only the selected state is reapplied, so toggling
        // select refreshes a row without rebinding its text.
        helper.getView(R.id.tv).setSelected(item.select);
    }
}
