/*
 * Shows a list of complaints in a RecyclerView, drawing every row in one of three layouts chosen
 * by the status passed in with the data. setComplaints stores that status and replaces the list.
 * getItemViewType maps the status to a view type, and onCreateViewHolder and onBindViewHolder
 * dispatch to the matching holder. Each holder fills its views from the bean at its position. Each
 * holder also shares setComplaintTypes for the type labels and goToDetail for opening the detail
 * screen. setEmpty clears the rows but keeps the last status.
 */
package com.prisalin.agentapp2.function.complaints.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.complaints.ComplaintsDetailActivity;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 投诉列表适配器
 */
public class SSMComplaintsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns them, and both onCreateViewHolder and
     * onBindViewHolder switch on them.
     */
    private static final int NORMAL_ITEM = 0;        //普通条目
    private static final int GROUP_ITEM = 1;      // 组别条目
    private static final int PENDING = 2;         // 等待处理条目

    /**
     * Created at construction and only cleared and refilled afterwards, so holders can read it at
     * any time.
     */
    private List<ComplaintsBean> complaintsList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setComplaints runs. Rows exist only after that call, so getItemViewType never
     * switches on a null status.
     */
    private String status;
    private String[] COMPANY_NAME;
    private String[] EXPRESS_NAME;


    /**
     * 投诉列表适配器构造函数
     *
     * @param context
     * @param inflater
     */
    public SSMComplaintsListAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // Loaded once at construction. In these holders, COMPANY_NAME is not read, and
        // EXPRESS_NAME is only searched by company code.
        COMPANY_NAME = mContext.getResources().getStringArray(R.array.company);
        EXPRESS_NAME = mContext.getResources().getStringArray(R.array.express);
    }

    /**
     * 跳转到详情
     *
     * @param idx
     */
    private void goToDetail(int idx) {
        // The detail screen gets the complaint's idx under the key "idx".
        Intent intent = new Intent(mContext, ComplaintsDetailActivity.class);
        intent.putExtra("idx", idx);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Holds zero rows until setComplaints or after setEmpty.
        return ListUtils.isEmpty(complaintsList) ? 0 : complaintsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on status, not on position, so all rows in a list share one layout.
        int itemViewType = -1;
        switch (status) {
            case "1":       //待处理
                itemViewType = 0;
                break;
            case "2":       //处理中
                itemViewType = 1;
                break;
            case "3":        //已处理
                itemViewType = 2;
                break;
        }
        // "1" gives PENDING, "2" gives NORMAL_ITEM, and "3" gives GROUP_ITEM. Any other status
        // falls back to PENDING. For example, status "3" gives 2, then GROUP_ITEM, so TitleHolder
        // is used.
        switch (itemViewType) {
            case 0:
                return PENDING;
            case 1:
                return NORMAL_ITEM;
            case 2:
                return GROUP_ITEM;

            default:
                return PENDING;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Uses the same type as onCreateViewHolder, so each cast matches the holder created for
        // that type.
        switch (getItemViewType(position)) {
            case NORMAL_ITEM:
                ContentHolder contentHolder = (ContentHolder) viewHolder;
                contentHolder.setContentData(position);
                break;
            case GROUP_ITEM:
                TitleHolder titleHolder = (TitleHolder) viewHolder;
                titleHolder.setTitleData(position);
                break;
            case PENDING:
                PendingHolder pendingHolder = (PendingHolder) viewHolder;
                pendingHolder.setPendingData(position);
                break;

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // getItemViewType yields only these three types, so creation always returns a holder from
        // one of these branches.
        switch (viewType) {
            case NORMAL_ITEM:
                view = mInflater.inflate(R.layout.ssm_item_complaints_content, parent, false);
                return new ContentHolder(view);
            case GROUP_ITEM:
                view = mInflater.inflate(R.layout.ssm_item_complaints_title, parent, false);
                return new TitleHolder(view);
            case PENDING:
                view = mInflater.inflate(R.layout.ssm_item_complaints_pending, parent, false);
                return new PendingHolder(view);
        }

        return null;
    }

    /**
     * 设置数据
     *
     * @param complaints 投诉列表
     * @param status     投诉状态   1.未处理 2.处理中 3.已处理
     */
    public void setComplaints(List<ComplaintsBean> complaints, String status) {
        this.status = status;
        // Keeps the same list instance and replaces its contents with the new complaints.
        if (!ListUtils.isEmpty(complaintsList)) {
            complaintsList.clear();
        }
        // This fails if complaints is null, so callers pass a list, which may be empty.
        complaintsList.addAll(complaints);
        notifyDataSetChanged();
    }


    /**
     * 设置投诉类型
     *
     * @param complaintType
     */
    private void setComplaintTypes(String complaintType, TextView tv_status, TextView iv_status) {
        // Splits on "-": the first part goes to tv_status and the second, if present, to
        // iv_status. For example, "A-B" gives "A" and "B". Without a "-", iv_status is cleared.
        String[] split = complaintType.split("-");
        // split always returns at least one element, so split[0] is always present. For an empty
        // type it is "".
        tv_status.setText("" + split[0]);
        if (split.length > 1) {
            iv_status.setText("" + split[1]);
        } else {
            iv_status.setText("");
        }

    }

    /**
     * 显示一类投诉详情
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private CompanyIconView tv_company;
        private TextView tv_ship_no, tv_complaint_time, iv_status, tv_status, tv_remaind_time;
        private RelativeLayout rl_content;
        private TextView tv_ship_type;

        public ContentHolder(View itemView) {
            super(itemView);
            tv_company = (CompanyIconView) itemView.findViewById(R.id.tv_company);
            tv_ship_no = (TextView) itemView.findViewById(R.id.tv_ship_no);
            tv_complaint_time = (TextView) itemView.findViewById(R.id.tv_complaint_time);
            iv_status = (TextView) itemView.findViewById(R.id.iv_status);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_remaind_time = (TextView) itemView.findViewById(R.id.tv_remaind_time);
            tv_ship_type = itemView.findViewById(R.id.tv_ship_type);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);

        }

        /**
         * 设置数据
         *
         * @param position
         */
        public void setContentData(final int position) {
            if (ListUtils.isEmpty(complaintsList)) {
                return;
            }
            // Cleared on every bind, both here and in the other holders. A holder returns early on
            // a null bean, so views from a recycled row would then keep their old contents.
            final ComplaintsBean complaintsBean = complaintsList.get(position);
            if (complaintsBean == null) {
                return;
            }
            /* 投诉类型 */
            String complaintType = complaintsBean.getComplaintType();
            // This must run before the channel check. For channel 1, iv_status is then overwritten
            // with the duty description, so the second part of the type shows only for other
            // channels.
            setComplaintTypes(complaintType, tv_status, iv_status);
            if (1 == complaintsBean.getComplaintChannel()) {
                tv_ship_type.setText("欢猫投诉");
                tv_ship_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_hm_complain));
                iv_status.setText(complaintsBean.getDutyDesc());
            } else {
                tv_ship_type.setText("微笑投诉");
                tv_ship_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_wx_complain));
            }

            // Drops the first five and last three characters. For example, a 19-character value
            // keeps characters 5 through 15. The value needs at least 8 characters.
            String complaintTime = complaintsBean.getComplaintTime().substring(5, complaintsBean.getComplaintTime().length() - 3);
            tv_complaint_time.setText(complaintTime);

            /* 投诉单号 */
            String complaintNo = complaintsBean.getShipmentId();
            /* 快递公司简称 取其英文简称 */
            final String companyName = complaintsBean.getCompany();

            /* 快递公司logo */
            tv_company.setCompanyName(complaintsBean.getCompany());
            /* 投诉快递单号 */
            tv_ship_no.setText(complaintNo);
            /* 投诉申请时间 */
            tv_complaint_time.setText(complaintTime);

            // Set again on each bind so the click opens the bean now bound to this view, not one
            // from an earlier position.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMComplaintsListAdapter.class);
                    goToDetail(complaintsBean.getIdx());
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * 显示 一个组 的 投诉详情(标题)
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private CompanyIconView tv_company;
        private TextView tv_ship_no, tv_complaint_time, iv_status, tv_status, tv_remaind_time;
        private RelativeLayout rl_content;
        private TextView tv_ship_type;


        public TitleHolder(View itemView) {
            super(itemView);
            tv_company = (CompanyIconView) itemView.findViewById(R.id.tv_company);
            tv_ship_no = (TextView) itemView.findViewById(R.id.tv_ship_no);
            tv_complaint_time = (TextView) itemView.findViewById(R.id.tv_complaint_time);
            iv_status = (TextView) itemView.findViewById(R.id.iv_status);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_remaind_time = (TextView) itemView.findViewById(R.id.tv_remaind_time);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            tv_ship_type = itemView.findViewById(R.id.tv_ship_type);

        }

        /**
         * 设置数据
         *
         * @param position
         */
        public void setTitleData(int position) {

            // Unlike ContentHolder there is no empty-list check here; position is always below the
            // count reported by getItemCount.
            final ComplaintsBean complaintsBean = complaintsList.get(position);
            if (complaintsBean == null) {
                return;
            }

            complaintsBean.getCount();
            if (complaintsBean == null) {
                return;
            }
            // Uses the same trimming as the other holders, so all three layouts show the time in
            // one form.
            String complaintTime = complaintsBean.getComplaintTime().substring(5, complaintsBean.getComplaintTime().length() - 3);
            tv_complaint_time.setText(complaintTime);

            /* 投诉单号 */
            String complaintNo = complaintsBean.getShipmentId();
            /* 快递公司简称 取其英文简称 */
            String companyName = complaintsBean.getCompany();

            /* 获取公司中文名字 取其中文公司名 */
            int index = Arrays.asList(EXPRESS_NAME).indexOf(companyName);
            /* 快递公司logo */
            tv_company.setCompanyName(complaintsBean.getCompany());
            /* 投诉快递单号 */
            tv_ship_no.setText(complaintNo);
            /* 投诉申请时间 */
            tv_complaint_time.setText(complaintTime);

            // Set visible on each bind, so this row shows the deadline text built from getOutTime.
            tv_remaind_time.setVisibility(View.VISIBLE);
            tv_remaind_time.setText("处理时间截止于：" + complaintsBean.getOutTime());

            /* 投诉类型 */
            String complaintType = complaintsBean.getComplaintType();
            setComplaintTypes(complaintType, tv_status, iv_status);
            // Same channel rule as ContentHolder: channel 1 overrides iv_status with the duty
            // description, which replaces the value from setComplaintTypes.
            if (1 == complaintsBean.getComplaintChannel()) {
                tv_ship_type.setText("欢猫投诉");
                tv_ship_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_hm_complain));
                iv_status.setText(complaintsBean.getDutyDesc());
            } else {
                tv_ship_type.setText("微笑投诉");
                tv_ship_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_wx_complain));
            }


            // The whole row opens the detail, as in ContentHolder.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMComplaintsListAdapter.class);
                    goToDetail(complaintsBean.getIdx());
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * 等待处理的投诉标题
     */
    class PendingHolder extends RecyclerView.ViewHolder {
        private TextView tv_remaind_time, tv_ship_no, tv_complaint_time, iv_status, tv_status;
        private Button btn_handle;
        private CompanyIconView tv_company;
        private TextView tv_ship_type;

        public PendingHolder(View itemView) {
            super(itemView);
            tv_remaind_time = (TextView) itemView.findViewById(R.id.tv_remaind_time);
            tv_company = (CompanyIconView) itemView.findViewById(R.id.tv_company);
            btn_handle = (Button) itemView.findViewById(R.id.btn_handle);
            tv_ship_no = (TextView) itemView.findViewById(R.id.tv_ship_no);
            iv_status = (TextView) itemView.findViewById(R.id.iv_status);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_complaint_time = (TextView) itemView.findViewById(R.id.tv_complaint_time);
            tv_ship_type = (TextView) itemView.findViewById(R.id.tv_ship_type);

        }

        public void setPendingData(int position) {

            // Unlike the content holder, this one has no empty-list check. Only the handle button
            // opens the detail.
            final ComplaintsBean complaintsBean = complaintsList.get(position);
            if (complaintsBean == null) {
                return;
            }
            // The listener captures this bean, and re-binding replaces it, so a recycled button
            // targets the current row.
            btn_handle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMComplaintsListAdapter.class);
                    goToDetail(complaintsBean.getIdx());
                    MethodInfo.onClickEventEnd();
                }
            });
            tv_ship_no.setText(complaintsBean.getShipmentId());
            // Uses the same trimming as the other holders: the first five and last three
            // characters are dropped.
            String complaintTime = complaintsBean.getComplaintTime().substring(5, complaintsBean.getComplaintTime().length() - 3);
            tv_complaint_time.setText(complaintTime);
            tv_company.setCompanyName(complaintsBean.getCompany());

            /* 投诉类型 */
            String complaintType = complaintsBean.getComplaintType();
            setComplaintTypes(complaintType, tv_status, iv_status);
            /* 剩余处理时间 */
            String remainTime = complaintsBean.getRemainTime();
            // Missing remaining time shows "--".
            if (StringUtils.isEmpty(remainTime)) {
                tv_remaind_time.setText("--");
            } else {
                // Expects hours, minutes and seconds joined by ":". For example, "1:2:3" becomes
                // "1时2分3秒", while "1:2" or "1:2:3:4" shows "--".
                String[] split = remainTime.split(":");
                if (split.length == 3) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(split[0] + "时").append(split[1] + "分").append(split[2] + "秒");
                    tv_remaind_time.setText(sb.toString());
                } else {
                    tv_remaind_time.setText("--");
                }
            }

            // Runs after setComplaintTypes, so for channel 1 the duty description replaces the
            // second part of the type.
            if (1 == complaintsBean.getComplaintChannel()) {
                tv_ship_type.setText("欢猫投诉");
                tv_ship_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_hm_complain));
                iv_status.setText(complaintsBean.getDutyDesc());
            } else {
                tv_ship_type.setText("微笑投诉");
                tv_ship_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_wx_complain));
            }

        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }


    public void setEmpty() {
        // Leaves status as it was; a later setComplaints replaces both.
        complaintsList.clear();
        notifyDataSetChanged();
    }
}
