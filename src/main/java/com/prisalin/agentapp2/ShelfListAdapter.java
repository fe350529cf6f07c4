package com.prisalin.agentapp2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisalin.agentapp2.function.checkstock.net.CountByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.QueryYundanListByShelfNoRes;

import java.util.List;

/**
 * The stock-count lists: spacer (100, data its height in px), empty row (110), shelf rows (1270 all
 * stock, 1280 no shelf, 1290 a named shelf; data a CountShelfsBean) and parcel rows (1300, 1310;
 * data a YundanBean). Taps and long presses on a row go to the ItemActionListener.
 */
public class ShelfListAdapter extends BaseQuickAdapter<ListItem, RecyclerView.ViewHolder> {

    static final int TYPE_SPACER = 100;
    static final int TYPE_EMPTY = 110;

    private final Context context;
    private final ItemActionListener listener;

    public ShelfListAdapter(Context context, List<ListItem> items, ItemActionListener listener) {
        super(items);
        this.context = context;
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_SPACER) {
            view = new View(context);
        } else if (viewType == TYPE_EMPTY) {
            TextView empty = new TextView(context);
            empty.setGravity(Gravity.CENTER);
            empty.setText(R.string.shelf_list_empty);
            view = empty;
        } else if (viewType == 1300 || viewType == 1310) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shelf_list_ship, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_shelf_list_shelf, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, final ListItem item) {
        View view = holder.itemView;
        switch (item.getItemType()) {
            case TYPE_SPACER:
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Integer) item.data));
                if (item.extra instanceof Integer) {
                    view.setBackgroundColor(0xFF000000 | (Integer) item.extra);
                }
                return;
            case TYPE_EMPTY:
                return;
            case 1300:
            case 1310:
                QueryYundanListByShelfNoRes.YundanBean ship = (QueryYundanListByShelfNoRes.YundanBean) item.data;
                ((TextView) view.findViewById(R.id.tv_shelf_list_ship_id)).setText(ship.getShipId());
                ((TextView) view.findViewById(R.id.tv_shelf_list_ship_info)).setText(
                        StringUtils2.nullToEmpty(ship.getCompany()) + " " + StringUtils2.nullToEmpty(ship.getPickCode()));
                break;
            default:
                CountByShelfRes.Response.DataBean.CountShelfsBean shelf = (CountByShelfRes.Response.DataBean.CountShelfsBean) item.data;
                ((TextView) view.findViewById(R.id.tv_shelf_list_number)).setText(shelf.getShelfNumber());
                ((TextView) view.findViewById(R.id.tv_shelf_list_count)).setText(
                        context.getString(R.string.shelf_list_count, shelf.getCountShip()));
                break;
        }
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(item);
            }
            return true;
        });
    }

    public interface ItemActionListener {
        void onItemClick(ListItem item);

        void onItemLongClick(ListItem item);
    }
}
