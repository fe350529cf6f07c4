/*
 * Binds each order row by delegating all drawing to the StockItemView inside the row layout, and
 * forwards that view's selection changes to one listener held by the adapter. A full bind calls
 * initView and installs the forwarding callback. A bind with payloads applies only the partial
 * update and refreshes the choice state when the first payload is 1.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.util.List;

public class StockItemAdapter extends BaseRecyclerViewAdapter<OrderDetailInfoExp> implements StockConstant {

    /**
     * Read only when a row reports a change, so it may be set after rows are bound and may stay
     * null, in which case changes are dropped.
     */
    private StockItemView.OnEventListener listener;

    public StockItemAdapter(List<OrderDetailInfoExp> data) {
        super(R.layout.adapter_stock_item, data);
    }

    public StockItemAdapter setonEventListener(StockItemView.OnEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Partial rebind: with an empty or null payload list nothing extra happens here, while a
     * non-empty list updates the existing row in place instead of rebuilding it.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item, List<Object> payloads) {
        super.convert(helper, item, payloads);
        StockItemView stockItemView = helper.getView(R.id.stock_item_view);
        if (payloads != null && payloads.size() > 0) {
            stockItemView.initViewWithPayloads(item, helper.getLayoutPosition(), payloads);
            // The first payload must be an Integer, since the cast unboxes it; any other type
            // throws at this line.
            int type = (int) payloads.get(0);
            if (type == 1) {
                stockItemView.initChoiceState();
            }
        }
    }

    /**
     * Full bind reinstalls the row callback each time, so a recycled view always reports for the
     * item it now shows.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item) {
        StockItemView stockItemView = helper.getView(R.id.stock_item_view);
        stockItemView.initView(item, helper.getLayoutPosition());
        stockItemView.setonEventListener((isCheck, phone) -> {
            if (listener != null) {
                listener.onItemSelectChanged(isCheck, phone);
            }
        });
    }
}
