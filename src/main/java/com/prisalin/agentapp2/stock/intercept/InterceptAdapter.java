/*
 * Binds intercept records into rows of a load-more list and forwards taps on each row's delete
 * control to one registered listener, passing the row position and its record.
 */
package com.prisalin.agentapp2.stock.intercept;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;

import java.util.List;

public class InterceptAdapter extends BaseLoadMoreAdapter<InterceptItem> {
    public InterceptAdapter(List<InterceptItem> items) {
        super(R.layout.adapter_order_intercept, items);
    }

    private OnItemDeleteListener deleteListener;
    @Override
    protected void convert(BaseViewHolder holder, InterceptItem model) {
        // Clears any horizontal offset left on a recycled row view while keeping its vertical
        // scroll.
        holder.itemView.scrollTo(0, holder.itemView.getScrollY());
        if (model == null) return;

        holder.setText2(R.id.tv_ship_id, model.shipId);
        holder.setText2(R.id.tv_time, model.createDateTime);
        holder.setText2(R.id.tv_remark, model.remark);

        holder.setOnClick(R.id.tv_delete, v -> {
            // The position is read when the tap happens, not when the row was bound, so it
            // reflects later moves; with no listener set the tap does nothing.
            if (deleteListener != null) deleteListener.onItemDelete(holder.getLayoutPosition(), model);
        });
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position, InterceptItem order);
    }
}
