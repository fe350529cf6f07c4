package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountInHalfYearRes;

import java.util.List;

/**
 * The half-year notice statistics: a spacer (type 100, data its height in px), one row a month
 * (type 1360, data the month's counts) and the closing tip (type 1370, data its text).
 */
public class MsgCountAdapter extends BaseQuickAdapter<ListItem, RecyclerView.ViewHolder> {

    static final int TYPE_SPACER = 100;
    static final int TYPE_MONTH = 1360;
    static final int TYPE_TIP = 1370;

    private final Context context;

    public MsgCountAdapter(Context context, List<ListItem> items) {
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
        } else if (viewType == TYPE_TIP) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_count_tip, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_count_month, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, ListItem item) {
        bindRow(holder.itemView, item);
    }

    /** Shared with the month detail rows. */
    static void bindRow(View view, ListItem item) {
        switch (item.getItemType()) {
            case TYPE_SPACER:
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Integer) item.data));
                break;
            case TYPE_TIP:
                ((TextView) view.findViewById(R.id.tv_msg_count_tip)).setText((String) item.data);
                break;
            default:
                QueryMsgCountInHalfYearRes.Response.DataBean counts = (QueryMsgCountInHalfYearRes.Response.DataBean) item.data;
                String date = counts.getDate();
                ((TextView) view.findViewById(R.id.tv_msg_count_date)).setText(date.length() == 8
                        ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : counts.getDate2());
                ((TextView) view.findViewById(R.id.tv_msg_count_total)).setText(String.valueOf(counts.getTotalCount()));
                ((TextView) view.findViewById(R.id.tv_msg_count_success)).setText(String.valueOf(counts.getSuccessCount()));
                ((TextView) view.findViewById(R.id.tv_msg_count_fail)).setText(String.valueOf(counts.getFailCount()));
                View detail = view.findViewById(R.id.ll_msg_count_detail);
                detail.setVisibility(item.getItemType() == TYPE_MONTH || item.isExpanded() ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_msg_count_wait)).setText(String.valueOf(counts.getWaitCount()));
                break;
        }
    }
}
