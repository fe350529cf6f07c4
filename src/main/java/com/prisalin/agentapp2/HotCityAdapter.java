/*
 * A RecyclerView adapter for the hot-city grid, one item_hot_city cell per city. setData stores
 * the list, and onBindViewHolder fills a CityHolder with the city's name and selected flag. The
 * same step wires tap and long-press to the shared item click listener. The adapter keeps no
 * selection of its own: the selected look comes from each city's isSelect.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.function.takeexpress.net.getHotCityRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot cities of the area dialog, one per grid cell; the chosen one is drawn selected.
 */
public class HotCityAdapter extends RecyclerView.Adapter<BaseItemViewHolder<getHotCityRes.Response.DataBean>> {

    private final Context context;
    /**
     * Holds the caller's list by reference, never null; an empty list shows no cells.
     */
    private List<getHotCityRes.Response.DataBean> data = new ArrayList<>();
    private BaseRecyclerAdapter2.ItemClickListener itemClickListener;

    public HotCityAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<getHotCityRes.Response.DataBean> data) {
        // No notify call is made here, so new data appears only after the caller notifies the
        // adapter.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public getHotCityRes.Response.DataBean getItem(int position) {
        // Reads the current list directly; a position outside it throws as List.get does.
        return data.get(position);
    }

    public void setOnItemClickListener(BaseRecyclerAdapter2.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public BaseItemViewHolder<getHotCityRes.Response.DataBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_city, parent, false);
        return new CityHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder<getHotCityRes.Response.DataBean> holder, int position) {
        holder.bind(data.get(position), position);
        // The listener is read at tap time, so one set after binding still works.
        // getAdapterPosition gives the row's current position rather than the bound one, and
        // during a layout change it can be NO_POSITION.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // The long press is consumed only when a listener exists and its onItemLongClick returns
        // true.
        holder.itemView.setOnLongClickListener(v -> itemClickListener != null
                && itemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private static class CityHolder extends BaseItemViewHolder<getHotCityRes.Response.DataBean> {
        private final TextView nameView;

        CityHolder(Context context, View itemView) {
            super(context, itemView);
            nameView = itemView.findViewById(R.id.tv_hot_city);
        }

        @Override
        public void bind(getHotCityRes.Response.DataBean city, int position) {
            nameView.setText(city.getName());
            // The view's selected state follows the city's flag, so the cell's state-dependent
            // resources draw the chosen city as selected.
            nameView.setSelected(city.isSelect());
        }
    }
}
