/*
 * Binds CompanyBean rows for a dialog list where the text and the selection mark are separate
 * views: desc goes into the title view and the select flag becomes the icon view's selected state.
 * A zero layout id picks the default layout. On a rebind with payloads, the superclass runs first
 * and then only the icon's selected state is refreshed.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import androidx.annotation.NonNull;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.List;

public class CompanyListDialogAdapter2
        extends BaseLoadMoreAdapter<CompanyBean> {
    public CompanyListDialogAdapter2(int resLayout,
                                     List<CompanyBean> datas) {
        super(resLayout == 0? R.layout.smm_stock_adapter_company_list_dialog2 : resLayout, datas
                                                                             );
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper,
                           CompanyBean item) {
        helper.setText2(R.id.ssacld2_title_tv,item.desc);
        helper.findView(R.id.ssacld2_icon_stv).setSelected(item.select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder,
                           CompanyBean item,
                           @NonNull List<Object> payloads) {
        super.convert(holder,item,payloads);
        holder.findView(R.id.ssacld2_icon_stv).setSelected(item.select);
    }
}
