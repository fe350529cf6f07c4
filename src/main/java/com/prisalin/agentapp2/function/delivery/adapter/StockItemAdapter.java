/*
 * Load-more adapter that draws each OrderDetailInfoExp through a CodeSearchStockItemView in the
 * adapter_stock_code_query_item row. Each bind passes the item and its layout position to the
 * view. The view's operation callback is routed to a single listener that the owner sets with
 * setItemClickListener.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.List;

public class StockItemAdapter extends BaseLoadMoreAdapter<OrderDetailInfoExp> {
    private CodeSearchStockItemView.OperationListener itemClickListener2;

    public StockItemAdapter(List<OrderDetailInfoExp> data) {
        super(R.layout.adapter_stock_code_query_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item) {
        CodeSearchStockItemView layout = (CodeSearchStockItemView) helper.findView(R.id.stock_item_view);
        // The listener is set again on every bind, so a recycled view always reports the item it
        // currently shows.
        layout.bind(item,helper.getLayoutPosition());
        layout.setListener((data, p) -> notifyItemClick(data, p));
    }

    /**
     * Returns this, so the call can be chained after construction; passing null turns off item
     * callbacks.
     */
    public StockItemAdapter setItemClickListener(CodeSearchStockItemView.OperationListener l) {
        itemClickListener2 = l;
        return this;
    }

    private void notifyItemClick(OrderDetailInfoExp item, int position) {
        if (itemClickListener2 != null)
            itemClickListener2.onOperate(item, position);
    }

}
