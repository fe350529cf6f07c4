/*
 * Binds the parcel rows of the out-of-stock list on top of ListItemAdapter, which handles the
 * spacer and empty rows. rowLayout answers one layout for every type it is asked about, and
 * bindRow fills a row from its ShipsBean and wires its taps. Each tap passes the row's ListItem to
 * the listener, and when the listener is null taps do nothing.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.stock.StockUtils;

import java.util.List;

/**
 * The out-of-stock parcel list: spacer (100, data its height in px), empty row (110) and parcel rows
 * (1340, data a ShipsBean). A parcel row's tick, out and photo buttons go to OnItemActionListener.
 */
public class OrderListAdapter extends ListItemAdapter {

    private final OnItemActionListener listener;

    public OrderListAdapter(Context context, List<ListItem> items, OnItemActionListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    protected int rowLayout(int viewType) {
        return R.layout.item_stock_out_order;
    }

    @Override
    protected void bindRow(View view, final ListItem item) {
        // data must be a ShipsBean. The checkbox mirrors the item's selected flag at bind time.
        // The info line is the company name, a space, then the pick code, with a missing pick code
        // shown as empty.
        SignScanResponseBean.ShipsBean ship = (SignScanResponseBean.ShipsBean) item.data;
        ((CheckBox) view.findViewById(R.id.cb_stock_out_order_select)).setChecked(item.isSelected());
        ((TextView) view.findViewById(R.id.tv_stock_out_order_ship)).setText(ship.shipId);
        ((TextView) view.findViewById(R.id.tv_stock_out_order_info)).setText(
                StockUtils.getCompanyName(ship.company) + " " + StringUtils.nullToEmpty(ship.pickCode));
        // A tap anywhere on the row, not only on the checkbox, goes to onSelectClick. The item is
        // captured at bind time, so each row reports its own ListItem.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelectClick(item);
            }
        });
        view.findViewById(R.id.tv_stock_out_order_out).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOutClick(item);
            }
        });
        view.findViewById(R.id.tv_stock_out_order_photo).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoClick(item);
            }
        });
    }

    public interface OnItemActionListener {
        void onSelectClick(ListItem item);

        void onOutClick(ListItem item);

        void onPhotoClick(ListItem item);
    }
}
