/*
 * Binds CompanyBean rows into a load-more list for a dialog, writing each item's desc into one
 * text view and turning its select flag into that view's selected state. A zero layout id falls
 * back to the default layout. On a rebind with payloads, the superclass handles it first and then
 * the selected state is applied again.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import androidx.annotation.NonNull;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.List;

public class CompanyListDialogAdapter
        extends BaseLoadMoreAdapter<CompanyBean> {
    public CompanyListDialogAdapter(int resLayout,
                                    List<CompanyBean> datas) {
        super(resLayout == 0? R.layout.smm_stock_adapter_company_list_dialog : resLayout, datas
                                                                             );
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper,
                           CompanyBean item) {
        helper.setText2(R.id.tv,item.desc);
        helper.findView(R.id.tv).setSelected(item.select);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder,
                           CompanyBean item,
                           @NonNull List<Object> payloads) {
        super.convert(holder,item,payloads);
        holder.findView(R.id.tv).setSelected(item.select);
    }
}
