/*
 * Lays out the half-year statistics list on top of ListItemAdapter. rowLayout picks the tip layout
 * for type 1370 and the month layout for every other type, and bindRow hands each row to
 * bindCounts. bindCounts is static, so MonthDetailAdapter's day rows (type 1380) reuse the same
 * binding on the same month layout.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountInHalfYearRes;

import java.util.List;

/**
 * The half-year notice statistics: a spacer (type 100, data its height in px, shown by ListItemAdapter),
 * one row a month (type 1360, data the month's counts) and the closing tip (type 1370, data its text).
 */
public class MsgCountAdapter extends ListItemAdapter {

    static final int TYPE_MONTH = 1360;
    static final int TYPE_TIP = 1370;

    public MsgCountAdapter(Context context, List<ListItem> items) {
        super(context, items);
    }

    @Override
    protected int rowLayout(int viewType) {
        return viewType == TYPE_TIP ? R.layout.item_msg_count_tip : R.layout.item_msg_count_month;
    }

    @Override
    protected void bindRow(View view, ListItem item) {
        bindCounts(view, item);
    }

    /** Shared with the month detail rows. */
    static void bindCounts(View view, ListItem item) {
        switch (item.getItemType()) {
            case TYPE_TIP:
                ((TextView) view.findViewById(R.id.tv_msg_count_tip)).setText((String) item.data);
                break;
            // Every row that is not a tip is taken to carry a DataBean: the month rows here and
            // the day rows from MonthDetailAdapter.
            default:
                QueryMsgCountInHalfYearRes.Response.DataBean counts = (QueryMsgCountInHalfYearRes.Response.DataBean) item.data;
                // A date of exactly eight characters is split four, two and two with dashes
                // between the parts. Any other length shows getDate2 unchanged instead.
                String date = counts.getDate();
                ((TextView) view.findViewById(R.id.tv_msg_count_date)).setText(date.length() == 8
                        ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : counts.getDate2());
                ((TextView) view.findViewById(R.id.tv_msg_count_total)).setText(String.valueOf(counts.getTotalCount()));
                ((TextView) view.findViewById(R.id.tv_msg_count_success)).setText(String.valueOf(counts.getSuccessCount()));
                ((TextView) view.findViewById(R.id.tv_msg_count_fail)).setText(String.valueOf(counts.getFailCount()));
                View detail = view.findViewById(R.id.ll_msg_count_detail);
                // Month rows always show the detail block. Any other type, such as a day row,
                // shows it only while the item is expanded, which is how a tap opens or closes a
                // day's counts.
                detail.setVisibility(item.getItemType() == TYPE_MONTH || item.isExpanded() ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_msg_count_wait)).setText(String.valueOf(counts.getWaitCount()));
                break;
        }
    }
}
