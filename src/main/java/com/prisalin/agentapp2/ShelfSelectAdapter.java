/*
 * Shows shelf entries, each with a name, a selection mark, and print and delete actions. A row tap
 * flips the entry's selected flag, rebinds that row so the mark image follows, and then tells the
 * listener. Print and delete taps only forward the entry to the listener. Every handler records
 * the click with the analytics helper after the listener call. The adapter holds the list it is
 * given, so getItems, setItems and clearItems all act on that same list object.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.pickcode.bean.ShelfSelectBean;

import java.util.ArrayList;
import java.util.List;

public class ShelfSelectAdapter extends RecyclerView.Adapter<ShelfSelectAdapter.ShelfViewHolder> {

    private List<ShelfSelectBean> items = new ArrayList<>();
    private ShelfSelectListener listener;
    private Context context;

    public ShelfSelectAdapter(Context context) {
        this.context = context;
    }

    @SensorsDataInstrumented
    private void onItemClicked(ShelfSelectBean bean, ShelfViewHolder holder, View view) {
        bean.setSelected(!bean.isSelected());
        // The flag is changed on the bean itself, so a listener reading getItems sees the new
        // selection.
        notifyItemChanged(holder.getPosition());
        if (null != listener) listener.onSelectionChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPrintClicked(ShelfSelectBean bean, View view) {
        if (null != listener) listener.onPrintClick(bean);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDeleteClicked(ShelfSelectBean bean, View view) {
        if (null != listener) listener.onDeleteClick(bean);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_number_manage,
                parent, false);
        return new ShelfViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
        ShelfSelectBean bean = items.get(position);
        // A null entry returns before any text, image or click listener is set.
        if (null == bean) return;
        holder.nameView.setText(bean.getShelfName());
        holder.checkView.setImageResource(bean.isSelected() ? R.drawable.kucun_gouxuanbutton_h : R.drawable
                .kucun_gouxuanbutton_n);

        // Listeners are set on every bind because a recycled holder must act on the bean at its
        // new position.
        holder.itemView.setOnClickListener((view) -> onItemClicked(bean, holder, view));

        holder.printView.setOnClickListener((view) -> onPrintClicked(bean, view));

        holder.deleteView.setOnClickListener((view) -> onDeleteClicked(bean, view));
    }

    public List<ShelfSelectBean> getItems() {
        return items;
    }

    public void setItems(List<ShelfSelectBean> items) {
        // Stores the list without notifying, so the caller must refresh the view afterwards.
        this.items = items;
    }

    public void setListener(ShelfSelectListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        // Empties the held list in place, which also empties a list passed to setItems, then
        // redraws even if it was already empty.
        if (!CollectionUtils.isEmpty(items)) items.clear();
        notifyDataSetChanged();
    }

    static class ShelfViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView checkView;
        TextView printView;
        TextView deleteView;


        public ShelfViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_shelf_number_manage_item);
            checkView = itemView.findViewById(R.id.iv_sel_status);
            printView = itemView.findViewById(R.id.tv_print);
            deleteView = itemView.findViewById(R.id.tv_delete);
        }
    }

    public interface ShelfSelectListener {

        void onSelectionChanged();

        void onPrintClick(ShelfSelectBean bean);

        void onDeleteClick(ShelfSelectBean bean);
    }
}
