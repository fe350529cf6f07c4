package com.prisalin.agentapp2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * A list of ListItems whose spacer (100, data its height in px, extra an optional RGB colour) and
 * empty (110) rows it shows itself; a subclass gives the layout and the binding of the other rows.
 */
public abstract class ListItemAdapter extends BaseQuickAdapter<ListItem, RecyclerView.ViewHolder> {

    static final int TYPE_SPACER = 100;
    static final int TYPE_EMPTY = 110;

    protected final Context context;

    protected ListItemAdapter(Context context, List<ListItem> items) {
        super(items);
        this.context = context;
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
            view = LayoutInflater.from(context).inflate(rowLayout(viewType), parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, ListItem item) {
        View view = holder.itemView;
        if (item.getItemType() == TYPE_SPACER) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Integer) item.data));
            if (item.extra instanceof Integer) {
                view.setBackgroundColor(0xFF000000 | (Integer) item.extra);
            }
        } else if (item.getItemType() != TYPE_EMPTY) {
            bindRow(view, item);
        }
    }

    /** The layout of a row of this type (not a spacer or the empty row). */
    protected abstract int rowLayout(int viewType);

    /** Shows item in its row's view (not a spacer or the empty row). */
    protected abstract void bindRow(View view, ListItem item);
}
