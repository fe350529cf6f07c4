/*
 * Shows a list of complaints in a RecyclerView and picks one of three row layouts per row.
 * setComplaints replaces the list and a status string. When status is "1", every row uses the
 * pending layout; otherwise the first row and each row whose date differs from the row above use
 * the date-header layout, and the rest use the plain content layout. The pending and header
 * holders wrap a ContentHolder over their own view, so they also fill the shared complaint fields,
 * and clicks open ComplaintsDetailActivity with the complaint's idx.
 */
package com.prisalin.agentapp2.function.complaints.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.complaints.ComplaintsDetailActivity;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 投诉列表adapter
 */
public class ComplaintsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes; onCreateViewHolder and onBindViewHolder must map each code to the same
     * holder class, or the casts in onBindViewHolder fail.
     */
    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;
    private static final int PENDING = 2;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own list, refilled by setComplaints; every holder indexes straight into it by
     * adapter position.
     */
    private List<ComplaintsBean> complaintsList = new ArrayList();
    /**
     * Parallel resource arrays loaded in the constructor: a company code found at index i of
     * EXPRESS_NAME is displayed as COMPANY_NAME[i].
     */
    private String[] COMPANY_NAME; // 快递公司名称
    private String[] EXPRESS_NAME; // 快递公司缩写
    /**
     * Null until setComplaints runs, which selects the non-pending layouts.
     */
    private String status = null;

    public ComplaintsListAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
        COMPANY_NAME = context.getResources().getStringArray(R.array.company);
        EXPRESS_NAME = context.getResources().getStringArray(R.array.express);
    }

    /**
     * 跳转到投诉详情界面
     */
    private void goToDetail(int idx){
        // Only the complaint's idx travels in the intent, under the key "idx", so the detail
        // screen has to look up the complaint from it.
        Intent intent = new Intent(mContext, ComplaintsDetailActivity.class);
        intent.putExtra("idx", idx);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(complaintsList) ? 0 : complaintsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Pending status overrides date grouping, so no header rows appear in that mode.
        if (StringUtils.equals("1", status)) return PENDING;

        if (position == 0) return GROUP_ITEM;

        // Example: dates [A, A, B] give GROUP, NORMAL, GROUP; reading position - 1 is safe because
        // position 0 has already returned above.
        String tmp = complaintsList.get(position - 1).getDate();
        if (!StringUtils.equals(complaintsList.get(position).getDate(), tmp)) {   // 时间不同，需要展示
            return GROUP_ITEM;
        }
        return NORMAL_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the current data, which matches the created holder only while
        // the list and status have not changed since it was created.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case NORMAL_ITEM:
                ((ContentHolder) holder).setContentData(position);
                break;
            case GROUP_ITEM:
                ((TitleHolder) holder).setTitleData(position);
                break;
            case PENDING:
                ((PendingHolder) holder).setPendingData(position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case NORMAL_ITEM:
                view = mInflater.inflate(R.layout.item_complaints_content, parent, false);
                return new ContentHolder(view);
            case GROUP_ITEM:
                view = mInflater.inflate(R.layout.item_complaints_title, parent, false);
                return new TitleHolder(view);
            case PENDING:
                view = mInflater.inflate(R.layout.item_complaints_pending, parent, false);
                return new PendingHolder(view);
        }
        // Reached only for a viewType outside the three codes, which getItemViewType never
        // returns.
        return null;
    }

    public void setComplaints(List<ComplaintsBean> complaints, String status) {
        this.status = status;
        // Clears and then copies, so later changes to the caller's list do not reach the rows; a
        // null complaints argument makes addAll throw NullPointerException.
        if (!ListUtils.isEmpty(complaintsList)) {
            complaintsList.clear();
        }
        complaintsList.addAll(complaints);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        complaintsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts whenever rows are inserted or
        // removed.
        return position;
    }

    /**
     * 待处理投诉
     */
    class PendingHolder extends RecyclerView.ViewHolder {

        private ContentHolder contentHolder;
        private TextView tv_remaind_time;
        private Button btn_handle;

        public PendingHolder(@NonNull View itemView) {
            super(itemView);
            // Reuses ContentHolder on the pending layout, so that layout must also contain the
            // content view ids.
            contentHolder = new ContentHolder(itemView);
            tv_remaind_time = itemView.findViewById(R.id.tv_remaind_time);
            btn_handle = itemView.findViewById(R.id.btn_handle);
        }

        public void setPendingData(int position) {
            ComplaintsBean bean = complaintsList.get(position);
            if(bean==null)return;
            contentHolder.setContentData(position);

            btn_handle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(bean.getIdx());
                }
            });

            String remainTime = bean.getRemainTime();
            if (StringUtils.isEmpty(remainTime)) {
                return;
            }
            // Expects hours:minutes:seconds, e.g. "02:15:09" becomes 剩余时间：02时15分09秒; any other
            // number of parts leaves the text as it was.
            String[] s = remainTime.split(":");
            if(s.length == 3){
                StringBuffer buffer = new StringBuffer();
                buffer.append("剩余时间：").append(s[0]).append("时").append(s[1]).append("分").append(s[2]).append("秒");
                tv_remaind_time.setText(buffer.toString());
            }
        }
    }

    /**
     * 日期行布局
     */
    class TitleHolder extends RecyclerView.ViewHolder {

        private ContentHolder contentHolder;
        private TextView tv_date;
        private TextView tv_count;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            // Header rows also bind the complaint itself through this ContentHolder, so the title
            // layout carries both the date line and the content views.
            contentHolder = new ContentHolder(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_count = itemView.findViewById(R.id.tv_count);
        }

        public void setTitleData(int position) {
            ComplaintsBean bean = complaintsList.get(position);
            if(bean==null)return;
            contentHolder.setContentData(position);

            String date = bean.getDate();
            int count = bean.getCount();
            tv_date.setText(date);
            // E.g. a count of 5 shows 共5单; the number comes from the bean and is not counted from
            // the rows here.
            tv_count.setText("共" + count + "单");
        }
    }

    /**
     * 内容布局
     */
    class ContentHolder extends RecyclerView.ViewHolder {

        private TextView tv_company;
        private TextView tv_ship_no;
        private TextView tv_complaint_time;
        private ImageView iv_status;
        private RelativeLayout rl_content;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            tv_company = itemView.findViewById(R.id.tv_company);
            tv_ship_no = itemView.findViewById(R.id.tv_ship_no);
            tv_complaint_time = itemView.findViewById(R.id.tv_complaint_time);
            iv_status = itemView.findViewById(R.id.iv_status);
            rl_content = itemView.findViewById(R.id.rl_content);
        }

        public void setContentData(int position) {
            if (ListUtils.isEmpty(complaintsList)){
                return;
            }

            ComplaintsBean bean = complaintsList.get(position);
            if(bean == null)return;

            String time = bean.getComplaintTime();
            String shipNo = bean.getShipmentId();
            String company = bean.getCompany();
            // When the code is missing from EXPRESS_NAME, idx is -1 and tv_company keeps whatever
            // text it showed before.
            int idx = Arrays.asList(EXPRESS_NAME).indexOf(company);
            if (idx >= 0 && idx < COMPANY_NAME.length) {
                tv_company.setText(COMPANY_NAME[idx]);
            }

            tv_ship_no.setText(shipNo);
            tv_complaint_time.setText(time);
            // A switch on a String throws NullPointerException when getComplaintType returns null;
            // 其他 and any unknown type share the same drawable.
            switch (bean.getComplaintType()) {
                case "虚假签收":
                    iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sendlist_xujiaqianshoubutton));
                    break;
                case "其他":
                    iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sendlist_qitabutton));
                    break;
                default:
                    iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sendlist_qitabutton));
                    break;
            }

            // The listener captures this bean and is replaced on each bind, so a recycled row
            // opens the complaint it currently shows.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(bean.getIdx());
                }
            });
        }
    }
}
