package com.prisalin.agentapp2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;

import java.util.List;

/**
 * The out-of-stock parcel list: spacer (100, data its height in px), empty row (110) and parcel rows
 * (1340, data a ShipsBean). A parcel row's tick, out and photo buttons go to OnItemActionListener.
 */
public class OrderListAdapter extends BaseQuickAdapter<ListItem, RecyclerView.ViewHolder> {

    static final int TYPE_SPACER = 100;
    static final int TYPE_EMPTY = 110;

    private final Context context;
    private final OnItemActionListener listener;

    public OrderListAdapter(Context context, List<ListItem> items, OnItemActionListener listener) {
        super(items);
        this.context = context;
        this.listener = listener;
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
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_stock_out_order, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, final ListItem item) {
        View view = holder.itemView;
        if (item.getItemType() == TYPE_SPACER) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Integer) item.data));
            return;
        }
        if (item.getItemType() == TYPE_EMPTY) {
            return;
        }
        SignScanResponseBean.ShipsBean ship = (SignScanResponseBean.ShipsBean) item.data;
        ((CheckBox) view.findViewById(R.id.cb_stock_out_order_select)).setChecked(item.isSelected());
        ((TextView) view.findViewById(R.id.tv_stock_out_order_ship)).setText(ship.shipId);
        ((TextView) view.findViewById(R.id.tv_stock_out_order_info)).setText(
                StringUtils2.nullToEmpty(ship.company) + " " + StringUtils2.nullToEmpty(ship.pickCode));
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
