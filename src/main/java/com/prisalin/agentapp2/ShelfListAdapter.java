/*
 * Binds stock-count rows from a ListItem list: rowLayout gives the parcel layout to view types
 * 1300 and 1310 and the shelf layout to any other type it is asked about, and bindRow runs the
 * same type test to decide which bean to cast item.data to before filling the texts. Each bound
 * row passes its ListItem on taps and long presses to the listener given at construction.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp2.function.checkstock.net.CountByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.QueryYundanListByShelfNoRes;
import com.prisalin.agentapp2.stock.stock.StockUtils;

import java.util.List;

/**
 * The stock-count lists: spacer (100, data its height in px), empty row (110), shelf rows (1270 all
 * stock, 1280 no shelf, 1290 a named shelf; data a CountShelfsBean) and parcel rows (1300, 1310;
 * data a YundanBean). Taps and long presses on a row go to the ItemActionListener.
 */
public class ShelfListAdapter extends ListItemAdapter {

    /**
     * May be null; the row handlers then do nothing.
     */
    private final ItemActionListener listener;

    public ShelfListAdapter(Context context, List<ListItem> items, ItemActionListener listener) {
        super(context, items);
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    @Override
    protected int rowLayout(int viewType) {
        // Only 1300 and 1310 get the parcel layout; every other type asked for here gets the shelf
        // layout.
        return viewType == 1300 || viewType == 1310 ? R.layout.item_shelf_list_ship : R.layout.item_shelf_list_shelf;
    }

    @Override
    protected void bindRow(View view, final ListItem item) {
        // This test must stay in step with rowLayout: the cast below assumes the view holds that
        // layout's text views and item.data the matching bean, and a mismatch throws
        // ClassCastException.
        if (item.getItemType() == 1300 || item.getItemType() == 1310) {
            QueryYundanListByShelfNoRes.YundanBean ship = (QueryYundanListByShelfNoRes.YundanBean) item.data;
            ((TextView) view.findViewById(R.id.tv_shelf_list_ship_id)).setText(ship.getShipId());
            ((TextView) view.findViewById(R.id.tv_shelf_list_ship_info)).setText(
                    StockUtils.getCompanyName(ship.getCompany()) + " " + StringUtils.nullToEmpty(ship.getPickCode()));
        } else {
            CountByShelfRes.Response.DataBean.CountShelfsBean shelf = (CountByShelfRes.Response.DataBean.CountShelfsBean) item.data;
            ((TextView) view.findViewById(R.id.tv_shelf_list_number)).setText(shelf.getShelfNumber());
            ((TextView) view.findViewById(R.id.tv_shelf_list_count)).setText(
                    context.getString(R.string.shelf_list_count, shelf.getCountShip()));
        }
        // The listener is read when the tap happens, so null can be checked then.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(item);
            }
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
    }

    public interface ItemActionListener {
        void onItemClick(ListItem item);

        void onItemLongClick(ListItem item);
    }
}
