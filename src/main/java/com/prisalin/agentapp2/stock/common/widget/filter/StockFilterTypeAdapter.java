/*
 * Binds filter-type rows: desc goes into a title, the select flag becomes the icon's selected
 * state, and a bottom divider is hidden on the row taken to be last. A zero layout id falls back
 * to the default layout. A rebind with payloads lets the superclass run and then refreshes only
 * the icon's selected state.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import android.view.View;

import androidx.annotation.NonNull;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.List;

public class StockFilterTypeAdapter
        extends BaseLoadMoreAdapter<CompanyBean> {
    public StockFilterTypeAdapter(int resLayout,
                                  List<CompanyBean> datas) {
        super(resLayout == 0? R.layout.item_stock_list_filter_type : resLayout, datas
             );
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper,
                           CompanyBean item) {
        helper.setText2(R.id.islft_title_tv,item.desc);
        helper.findView(R.id.islft_icon_stv).setSelected(item.select);
        // A row counts as last when its non-empty desc equals the desc of the list's final item.
        // An earlier row with that same desc also loses its line, and a row with an empty desc
        // always keeps it.
        View lineView = helper.findView(R.id.islft_bottom_line_v);
        // The last item hides its bottom line.
        if (this.data != null && this.data.size() > 0 && !StringUtils.isEmpty(item.getDesc()) && item.getDesc()
                .equals(this.data.get(this.data.size() - 1)
                                .getDesc())) {
            lineView.setVisibility(View.GONE);
        } else
        {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder,
                           CompanyBean item,
                           @NonNull List<Object> payloads) {
        super.convert(holder,item,payloads);
        holder.findView(R.id.islft_icon_stv).setSelected(item.select);
    }
}
