package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * One row a day of a month's notice statistics (type 1380, data the day's counts); a tap opens or
 * closes the row's counts.
 */
public class MonthDetailAdapter extends BaseQuickAdapter<ListItem, RecyclerView.ViewHolder> {

    private final Context context;

    public MonthDetailAdapter(Context context, List<ListItem> items) {
        super(items);
        this.context = context;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_count_month, parent, false)) {
        };
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, ListItem item) {
        MsgCountAdapter.bindCounts(holder.itemView, item);
    }
}
