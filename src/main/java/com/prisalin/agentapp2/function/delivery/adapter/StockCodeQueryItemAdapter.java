/*
 * Binds each OrderDetailInfoExp to a CodeSearchStockItemView in the adapter_stock_code_query_item
 * layout. Each view's selection-change events are forwarded to one listener set by the caller.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.util.List;

public class StockCodeQueryItemAdapter extends BaseRecyclerViewAdapter<OrderDetailInfoExp> implements StockConstant {

    private CodeSearchStockItemView.OnEventListener listener;

    public StockCodeQueryItemAdapter(List<OrderDetailInfoExp> list) {
        super(R.layout.adapter_stock_code_query_item, list);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public StockCodeQueryItemAdapter setonEventListener(CodeSearchStockItemView.OnEventListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item) {
        CodeSearchStockItemView view = (CodeSearchStockItemView) helper.getView(R.id.stock_item_view);
        // The row's layout position is read on each bind, so the item view is given the row's
        // current position rather than the one it had when first created.
        view.initView(item, helper.getLayoutPosition());
        view.setonEventListener((i, p) -> {
            // listener is checked when the event fires, not at bind time, so a listener set or
            // cleared after binding still takes effect.
            if (listener != null)
                listener.onItemSelectChanged(i, p);
        });
    }

}
