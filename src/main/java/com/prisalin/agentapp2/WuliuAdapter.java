package com.prisalin.agentapp2;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.stock.bean.WuliuguijiBean;

import java.util.List;

/**
 * Rows of a logistics track: 1000 the newest scan, 1010 the ones between, 1020 the first scan,
 * each a WuliuguijiBean in data; 1030 a blank row whose height in pixels is in data.
 */
public class WuliuAdapter extends BaseItemAdapter<ListItem> {

    public WuliuAdapter(Context context, List<ListItem> items) {
        super(context, items);
    }

    @Override
    protected int getViewType(ListItem item) {
        return item.getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 1030 ? R.layout.item_stock_order_title_blank : R.layout.item_wuliu_guiji;
    }

    @Override
    protected void convert(BaseViewHolder holder, ListItem item, int position) {
        if (item.getItemType() == 1030) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = Math.max(0, (Integer) item.data);
            holder.itemView.setLayoutParams(params);
            return;
        }
        WuliuguijiBean bean = (WuliuguijiBean) item.data;
        holder.setText2(R.id.iwg_time_tv, bean.getScanTime());
        TextView contentView = holder.findView(R.id.iwg_content_tv);
        contentView.setText(bean.getSpannableString() != null ? bean.getSpannableString() : bean.getCopywriting());
        // Phone numbers in the text are clickable spans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The newest scan is highlighted; the line stops at the first scan.
        holder.findView(R.id.iwg_dot_v).setSelected(item.getItemType() == 1000);
        holder.findView(R.id.iwg_top_line_v).setVisibility(item.getItemType() == 1000 ? View.INVISIBLE : View.VISIBLE);
        holder.findView(R.id.iwg_bottom_line_v).setVisibility(item.getItemType() == 1020 ? View.INVISIBLE : View.VISIBLE);
    }
}
