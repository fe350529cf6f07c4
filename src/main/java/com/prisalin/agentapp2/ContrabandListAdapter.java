/*
 * RecyclerView adapter for contraband entries; each row shows a title and below it the entry's
 * items joined with a newline. setItems replaces the whole list in place.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.function.takeexpress.net.GetContrabandByKeyRes;

import java.util.ArrayList;
import java.util.List;

public class ContrabandListAdapter extends RecyclerView.Adapter<ContrabandListAdapter.ContrabandViewHolder> {

    /**
     * Created once and only changed in place, so it is never null.
     */
    private List<GetContrabandByKeyRes.Response.Data> items = new ArrayList<>();

    private Context context;
    public ContrabandListAdapter(Context context) {
        this.context = context;
    }
    @Override
    public void onBindViewHolder(ContrabandViewHolder holder, int position) {
        GetContrabandByKeyRes.Response.Data data = items.get(position);

        holder.titleView.setText(data.getTitle());
        // The entry's items are passed to ShelfNumberHelper with "\n" as separator, so they fill
        // the second text view on separate lines.
        holder.itemsView.setText(ShelfNumberHelper.joinWithSeparator(data.getItems(), "\n"));
    }

    @Override
    public ContrabandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_contraband_list_dialog, parent, false);
        return new ContrabandViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Since items is never null, this returns 0 for an empty list, the same as size would.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    static class ContrabandViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView itemsView;

        public ContrabandViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_contraband_list_content1);
            itemsView = itemView.findViewById(R.id.tv_contraband_list_content2);
        }
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to datas do not show
     * here. No notify call is made, so callers must notify the adapter for the view to refresh.
     */
    public void setItems(List<GetContrabandByKeyRes.Response.Data> datas) {
        items.clear();
        items.addAll(datas);
    }
}
