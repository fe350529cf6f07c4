/*
 * Shows complaint process steps in a RecyclerView, with one item_complaints_schedule row for each
 * ProcessListBean. setItems copies the given list into the adapter's own list and refreshes the
 * whole view. Each holder binds by position, and the last position gets a different tag colour and
 * background from all the rows before it.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailRes;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The adapter owns this list. It stays null until the first setItems, and getItemCount counts
     * a null or empty list as 0.
     */
    private List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> items;

    public ScheduleAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setItems(List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> items) {
        // An empty or null current list is replaced with a new one, and otherwise it is cleared in
        // place. Either way the caller's list is copied, so later changes to it do not reach the
        // adapter. The argument must not be null, because it is passed straight to addAll.
        if (CollectionUtils.isEmpty(this.items)) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every row uses the same layout, so the second argument is not read.
        View view = inflater.inflate(R.layout.item_complaints_schedule, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleViewHolder vh = (ScheduleViewHolder) holder;
        vh.bind(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvTag;
        private TextView tvContent;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTag = itemView.findViewById(R.id.tv_tag);
            tvContent = itemView.findViewById(R.id.tv_schedule_content);
        }

        public void bind(int position) {
            // Skips binding while the list is empty.
            if (CollectionUtils.isEmpty(items)) {
                return;
            }
            ComplaintsDetailRes.Response.DataBean.ProcessListBean item = items.get(position);
            // The last row (position 2 of 3 items, for example) gets color_ea9100 and the receive
            // background, and every other row gets color_1890FF and the solving background.
            if (position == getItemCount() - 1) {
                tvTag.setTextColor(context.getResources().getColor(R.color.color_ea9100));
                tvTag.setBackgroundResource(R.drawable.bg_tag_complain_receive);
            } else {
                tvTag.setTextColor(context.getResources().getColor(R.color.color_1890FF));
                tvTag.setBackgroundResource(R.drawable.bg_tag_complain_solving);
            }
            tvTag.setText(item.getTypeDesc());
            tvTime.setText(item.getCreateTime());
            tvContent.setText(item.getProcessContent());
        }
    }
}
