/*
 * Shows the progress entries of one complaint as a vertical timeline in a RecyclerView. The owner
 * passes a list to setData, which copies it into the adapter and refreshes every row. Each
 * ContentHolder then reads the adapter's shared list by position to draw its dot, its connecting
 * lines, its split date and time, and its text. The first entry is drawn in dark text with a blue
 * dot and every later entry in gray.
 */
package com.prisalin.agentapp2.function.complaints.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉进度适配器
 */
public class ComplaintsScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;      //布局转换器
    private final Context mContext;              //上下文
    /**
     * Null until the first setData call; the adapter only ever reads it after that call.
     */
    private List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> processList;    // 进度信息


    public ComplaintsScheduleAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
    }


    @Override
    public int getItemCount() {
        // With no data yet the list has zero rows, so no holder is created or bound before
        // setData.
        return ListUtils.isEmpty(processList) ? 0 : processList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContentHolder contentHolder = (ContentHolder) viewHolder;
        contentHolder.setContentData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(R.layout.item_complaints_schedule, parent, false);
        return new ContentHolder(contentView);
    }

    /**
     * 设置进度数据
     *
     * @param processes
     */
    public void setData(List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> processes) {
        // Reuses the existing list when it has entries, and allocates a new one otherwise. In both
        // cases the list ends up holding only the new entries.
        if (ListUtils.isEmpty(processList)) {
            processList = new ArrayList<>();
        } else {
            processList.clear();
        }
        // Copies the caller's element references, so later changes to the caller's list do not
        // change the rows until setData is called again.
        processList.addAll(processes);
        // Rebinds all rows, because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * 单条进度数据holder
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_date, tv_schedule_content;
        private View view_line_top, view_line_bottom;
        private ImageView iv_dot;

        public ContentHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            view_line_top = itemView.findViewById(R.id.view_line_top);
            view_line_bottom = itemView.findViewById(R.id.view_line_bottom);
            iv_dot = (ImageView) itemView.findViewById(R.id.iv_dot);
            tv_schedule_content = (TextView) itemView.findViewById(R.id.tv_schedule_content);
        }

        /**
         * Called on each bind, including when a recycled view is reused, so every style and text
         * is set on every path.
         */
        public void setContentData(final int position) {
            if (ListUtils.isEmpty(processList)) {
                return;
            }
            // Hides the line above the first dot and the line below the last one. For a single
            // entry both are hidden; for three entries, row 1 shows both lines.
            view_line_top.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            view_line_bottom.setVisibility(position == processList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            // Both branches set the same views, so a recycled row never keeps the highlight from
            // an earlier position.
            if (position == 0) {
                tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_2));
                tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_2));
                iv_dot.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_cicle_blue));
                tv_schedule_content.setTextColor(ContextCompat.getColor(mContext,R.color.bg_blue_2057f1));
                tv_schedule_content.setTextColor(ContextCompat.getColor(mContext,R.color.text_black_2));
            } else {
                tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray_b4b1ae));
                tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray_b4b1ae));
                iv_dot.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_cicle_gray));
                tv_schedule_content.setTextColor(ContextCompat.getColor(mContext,R.color.text_gray_b4b1ae));
            }
            ComplaintsDetailRes.Response.DataBean.ProcessListBean processListBean = processList.get(position);
            String processTime = processListBean.getProcessTime();      // 日期 时间
            // Expects the date and the time joined by one space. For example, "D T" shows " T " as
            // the time and " D " as the date. Any other shape leaves both views empty.
            String[] split = processTime.split(" ");
            if (split.length == 2) {
                tv_time.setText(" " + split[1] + " ");
                tv_date.setText(" " + split[0] + " ");
            } else {
                tv_time.setText("");
                tv_date.setText("");
            }
            // Set last, after the date and time, from the same bean fetched for this position.
            tv_schedule_content.setText(processListBean.getProcessContent());
        }
    }

}
