/*
 * Binds handover-record entries into RecyclerView rows, each showing batch details, an
 * in-warehouse count line with colored and clickable segments, a state icon and an operation
 * button. Data enters through setRecordsList or addRecordsList, and onBindViewHolder reads each
 * entry's AgentDirectBean and counts to pick the icon, row visibility and link text. Clicks leave
 * the adapter only through the OnItemListener set by setOnItemListener: the button calls
 * clickOperationButton, and the trailing link text calls clickLinkedText through the inner
 * Clickable span. The two list setters do not notify the RecyclerView, so callers refresh it
 * themselves, while setEmpty clears the list and notifies.
 */
package com.prisalin.agentapp2.function.direct_delivery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 交接记录适配器
 */
public class HandoverRecordsAdapter extends RecyclerView.Adapter<HandoverRecordsAdapter.ContentHolder> {

    //交接批次信息（扫描正单）
    public static final int HANDOVER_RECORDS_TYPE_BATCHINFO = 1;

    //扫描历史
    public static final int HANDOVER_RECORDS_TYPE_SCAN_HISTORY = 2;

    /**
     * Starts as an empty list, so getRecordItem and binding work before any data is set;
     * setRecordsList may replace it with the caller's own list.
     */
    private List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> listData = new ArrayList<>();
    private Context mContext;
    /**
     * Shared by the operation button and the link spans; it must be set before a link is tapped,
     * since the span handler calls it directly.
     */
    private OnItemListener mOnItemListener;

    public interface OnItemListener {

        /**
         * 子View的点击（未使用）
         */
        void onItemClick();

        /**
         * 操作按钮的点击
         */
        void clickOperationButton(int state, String batchNumber, String shipCompany, int agentDirectState, int total);

        /**
         * 文本超链接的点击 1：入库完成 2：待入库
         */
        void clickLinkedText(int state, int position);
    }

    /**
     * 获取底部文本超链接
     *
     * @param state 1：入库完成 2：待入库
     */
    private SpannableString getClickableSpan(final int state, String text, final int position) {
        // The handler captures state and position, so a tap reports which kind of link was pressed
        // and which row holds it.
        View.OnClickListener clickListener = v -> mOnItemListener.clickLinkedText(state, position);
        SpannableString spannableString = new SpannableString(text);
        // Batch-info text must contain a 库 at index 1 or later, a comma after it, a later 库 and a
        // closing parenthesis after that one, or the computed span ranges are invalid.
        if (state == HANDOVER_RECORDS_TYPE_BATCHINFO) {
            // The first orange run starts just after the first 库 found from index 1 and ends
            // before the first comma.
            int firstIndex = text.indexOf("库", 1) + 1;
            int middleIndex = text.indexOf(",");
            int lastIndex = text.lastIndexOf("库");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EA5D1F")), firstIndex, middleIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second orange run covers the characters after the last 库, up to but not
            // including the first ')'.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EA5D1F")), lastIndex + 1, text.indexOf(")"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int length = spannableString.length();
            // The final four characters become the link; for a 30-character string the clickable
            // range is 26 to 30, end exclusive.
            spannableString.setSpan(new Clickable(clickListener), length - 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (state == HANDOVER_RECORDS_TYPE_SCAN_HISTORY) {
            // Scan-history text gets no color runs, only the same four-character trailing link.
            int length = text.length();
            spannableString.setSpan(new Clickable(clickListener), length - 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 点击事件
     */
    @Instrumented
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        /**
         * Wraps a plain click listener so it can act as a span inside a TextView.
         */
        public Clickable(View.OnClickListener v) {
            mListener = v;
        }

        /**
         * Delegates to the wrapped listener between the MethodInfo enter and end calls, which
         * report the click with this adapter class.
         */
        @Override public void onClick(View widget) {
            MethodInfo.onClickEventEnter(widget, HandoverRecordsAdapter.class);
            mListener.onClick(widget);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Overrides ClickableSpan's default link styling: the text is drawn blue with no
         * underline.
         */
        @Override public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1E76F5"));
            ds.setUnderlineText(false);
        }
    }

    public HandoverRecordsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 增加交接记录
     */
    public void addRecordsList(List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> newListData) {
        // Appends without notifying the RecyclerView; after setRecordsList this appends into the
        // caller's list object itself.
        listData.addAll(newListData);
    }

    @Override public int getItemCount() {
        // Returns 0 when setRecordsList was given null.
        return listData != null ? listData.size() : 0;
    }

    public QueryHandoverRecordsRes.Response.DataBean.ContentBean getRecordItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return listData.get(position);
    }

    public void setEmpty() {
        listData.clear();
        // Unlike the two setters, this refreshes the RecyclerView itself.
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    /**
     * 设置交接记录
     */
    public void setRecordsList(List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> newListData) {
        // Keeps the passed reference rather than copying it and does not notify; a null argument
        // makes getItemCount report 0.
        listData = newListData;
    }

    @Override public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        QueryHandoverRecordsRes.Response.DataBean.ContentBean contentBean = listData.get(position);
        // A null entry or a null AgentDirectBean returns before any view is touched, so the
        // recycled holder keeps what it showed last.
        if (contentBean == null)
            return;
        //交接批次
        QueryHandoverRecordsRes.Response.DataBean.ContentBean.AgentDirectBean directBean = contentBean.getAgentDirect();
        if (directBean == null)
            return;
        //交接批次
        holder.tvBatchNumberContent.setText(directBean.getBatchNumber());
        //揽件时间
        holder.tvCollectionTimeContent.setText(directBean.getCollectTime());
        //运达名称（起始站点）
        holder.tvPrisalinNameContent.setText(directBean.getSendSiteName());
        //包裹总数
        holder.tvTotalNumOfPackagesContent.setText(mContext.getString(R.string.package_detail_package_total_num, directBean.getTotal()));
        //交接时间
        holder.tvHandoverTimeContent.setText(directBean.getHandOverTime());
        //入库时间
        holder.tvInWareHouseTimeContent.setText("");
        //入库总数量
        int countWithBatch = contentBean.getCountWithBatch();
        int countWithoutBatch = contentBean.getCountWithoutBatch();
        // The warehoused total is the sum of both counts: 5 with batch and 3 without give 8. This
        // total later decides the icon, row visibility and which link text is shown.
        int total = countWithBatch + countWithoutBatch;
        // Two string resources are joined by a newline, and the batch-info span indices are
        // computed over this whole string, so the link is the last four characters of the second
        // line.
        String showText = mContext.getString(R.string.batch_info_in_warehouse_total_num, total, countWithBatch, countWithoutBatch) + "\n" + mContext.getString(R.string.delivery_batch_info);
        holder.tvInWareHouseTotalNumContent.setText(getClickableSpan(HANDOVER_RECORDS_TYPE_BATCHINFO, showText, position));
        /**
         * 根据状态显示交接状态及操作按钮
         */
        int state = directBean.getState();
        // Only states 1 and 0 set the icon and row visibility here; any other state leaves them as
        // this recycled holder last had them, unless the total is positive.
        if (state == 1) {
            //已交接但未入库
            holder.ivHandoverState.setImageResource(R.drawable.icon_wait_warehouse);
            holder.llHandoverTime.setVisibility(View.VISIBLE);
            holder.llInWareHouseTime.setVisibility(View.GONE);
            // With nothing warehoused, the batch-info text is replaced by a zero-count line whose
            // trailing four characters link to the scan history.
            if (total == 0) {
                holder.tvInWareHouseTotalNumContent.setText(getClickableSpan(HANDOVER_RECORDS_TYPE_SCAN_HISTORY, mContext.getString(R.string.package_detail_package_total_num, 0) + " " + mContext.getString(R.string.delivery_scan_record), position));
            }
        } else if (state == 0) {
            //未交接
            holder.ivHandoverState.setImageResource(R.drawable.icon_to_handover);
            holder.llHandoverTime.setVisibility(View.GONE);
            holder.llInWareHouseTime.setVisibility(View.GONE);
            // State 0 with a zero total shows plain text with no link spans.
            if (total == 0) {
                holder.tvInWareHouseTotalNumContent.setText(mContext.getString(R.string.package_detail_package_total_num, 0));
            }
        }
        // Runs after the state branch, so a positive total overrides the icon and shows the
        // handover time row in every state; the warehouse time row keeps what the branch set.
        if (total > 0) {
            //已入库
            holder.ivHandoverState.setImageResource(R.drawable.icon_warehousing);
            holder.llHandoverTime.setVisibility(View.VISIBLE);
        }
        // LinkMovementMethod dispatches taps to the ClickableSpan links; without it the spans are
        // drawn but do not respond.
        holder.tvInWareHouseTotalNumContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Only state 1 gets the in-warehouse label; every other state gets the scan-check label.
        holder.btnHandoverOperation.setText(mContext.getString(state == 1 ? R.string.delivery_in_ware_house : R.string.delivery_scan_check));
        // The lambda captures this binding's state and AgentDirectBean, so a tap reports the row
        // as it was bound; state and agentDirectState carry the same value.
        holder.btnHandoverOperation.setOnClickListener(v -> {
            if (mOnItemListener != null) {
                mOnItemListener.clickOperationButton(state, directBean.getBatchNumber(),
                        directBean.getSendSiteName(), directBean.getState(), directBean.getTotal());
            }
        });
    }

    @NonNull @Override public ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_handover_records, parent, false);
        return new ContentHolder(view);
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        //批次号
        private TextView tvBatchNumberContent;
        //揽件时间
        private TextView tvCollectionTimeContent;
        //运达名称
        private TextView tvPrisalinNameContent;
        //包裹总数
        private TextView tvTotalNumOfPackagesContent;
        //入库总数
        private TextView tvInWareHouseTotalNumContent;
        //交接时间
        private TextView tvHandoverTimeContent;
        //入库时间
        private TextView tvInWareHouseTimeContent;
        //交接状态
        private ImageView ivHandoverState;
        //操作按钮
        private Button btnHandoverOperation;
        //交接时间的LinearLayout
        private LinearLayout llHandoverTime;
        //入库时间的LinearLayout
        private LinearLayout llInWareHouseTime;

        /**
         * Each view is looked up once per holder and reused across bindings.
         */
        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            tvBatchNumberContent = (TextView) itemView.findViewById(R.id.tv_batch_number_content);
            tvCollectionTimeContent = (TextView) itemView.findViewById(R.id.tv_collection_time_content);
            tvPrisalinNameContent = (TextView) itemView.findViewById(R.id.tv_prisalin_name_content);
            tvTotalNumOfPackagesContent = (TextView) itemView.findViewById(R.id.tv_total_num_of_packages_content);
            tvInWareHouseTotalNumContent = (TextView) itemView.findViewById(R.id.tv_in_warehouse_total_num_content);
            tvHandoverTimeContent = (TextView) itemView.findViewById(R.id.tv_handover_time_content);
            tvInWareHouseTimeContent = (TextView) itemView.findViewById(R.id.tv_in_warehouse_time_content);
            ivHandoverState = (ImageView) itemView.findViewById(R.id.iv_handover_state);
            btnHandoverOperation = (Button) itemView.findViewById(R.id.btn_handover_operation);
            llHandoverTime = (LinearLayout) itemView.findViewById(R.id.ll_handover_time);
            llInWareHouseTime = (LinearLayout) itemView.findViewById(R.id.ll_in_warehouse_time);
        }
    }
}
