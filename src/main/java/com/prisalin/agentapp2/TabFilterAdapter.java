package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Tabs of a list screen drawn as a row of cells: an item of type 1040 is a plain tab, one of type
 * 1050 a filter tab whose arrow points up while its state is 1 (filter shown). The selected tab
 * is the item marked selected.
 */
public class TabFilterAdapter extends BaseQuickAdapter<ListItem, RecyclerView.ViewHolder> {
    private static final int TYPE_FILTER = 1050;

    private final Context context;

    public TabFilterAdapter(Context context, List<ListItem> items) {
        super(items);
        this.context = context;
    }

    /**
     * The position of the selected tab, or -1 when none is.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedPosition(int position, boolean notify) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(i == position);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_filter, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, ListItem item) {
        TextView title = holder.itemView.findViewById(R.id.tv_tab_filter_title);
        ImageView arrow = holder.itemView.findViewById(R.id.iv_tab_filter_arrow);
        title.setText(item.title == null ? "" : item.title.toString());
        title.setTextColor(ContextCompat.getColor(context, item.isSelected() ? R.color.text_blue : R.color.text_black_2));
        if (item.getItemType() == TYPE_FILTER) {
            arrow.setVisibility(View.VISIBLE);
            arrow.setImageResource(item.state == 1 ? R.drawable.stock_arrow_up : R.drawable.stock_arrow_down);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }
}
