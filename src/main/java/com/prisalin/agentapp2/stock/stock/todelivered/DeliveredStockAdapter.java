/*
 * Binds stock order rows to a StockItemView inside a load-more list and sends every row action to
 * one listener kept by the adapter. A full bind passes the item and its layout position to the
 * view. A partial bind refreshes the row in place, and an Integer payload of 1 at the head of the
 * payloads also refreshes its choice state.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;

import java.util.List;

public class DeliveredStockAdapter extends BaseLoadMoreAdapter<OrderDetailInfoExp> {

    private StockItemView.OnItemActionListener itemActionListener;

    public DeliveredStockAdapter(List<OrderDetailInfoExp> list) {
        super(R.layout.adapter_stock_item, list);
    }

    /**
     * Reads the field when the action fires, so a listener set after rows were bound still
     * receives their actions; with none set the action is dropped.
     */
    private void dispatchItemAction(OrderDetailInfoExp item, int pos) {
        StockItemView.OnItemActionListener listener = this.itemActionListener;
        if (listener != null) {
            listener.onItemAction(item, pos);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item) {
        StockItemView view = (StockItemView) helper.findView(R.id.stock_item_view);
        view.bind(item, helper.getLayoutPosition());
        view.setOnItemActionListener(this::dispatchItemAction);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item, List<Object> payloads) {
        super.convert(helper, item, payloads);
        StockItemView view = (StockItemView) helper.findView(R.id.stock_item_view);
        if (payloads != null && payloads.size() > 0) {
            view.bindPayload(item, helper.getLayoutPosition(), payloads);
            // The first payload must be an Integer; the list view posts 1 when a row's choice flag
            // is toggled.
            int payload = (Integer) payloads.get(0);
            if(payload==1) {
                view.updateChoice();
            }
        }
    }

    public DeliveredStockAdapter setItemActionListener(StockItemView.OnItemActionListener listener) {
        this.itemActionListener = listener;
        return this;
    }
}
