/*
 * Shows WeChat message records in a list grouped by date, with a tap-through to the detail screen
 * and no resend action. setContent copies records into informationList. getItemViewType marks a
 * row as a header wherever its date differs from the row before it, and TitleViewHolder shows the
 * date above the same content fields that ContentViewHolder fills. showFlag, set by setShowFlag
 * and read on each bind, decides whether delivery status is shown.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.activity.InformationDetailActivity;
import com.prisalin.agentapp2.function.delivery.bean.InformationBean;
import com.prisalin.agentapp2.function.delivery.listener.GetReSendResultListener;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信消息Adapter
 */

public class InformationWechatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;
    private GetReSendResultListener getReSendResultListener;
    /**
     * Read on every bind, so already visible rows change only after they are bound again.
     */
    private boolean showFlag;
    private Activity activity;
    private LayoutInflater mInflater;
    // 数据源
    private List<InformationBean> informationList;

    public InformationWechatAdapter(Context context, LayoutInflater layoutInflater) {
        // context must be an Activity, or the cast throws ClassCastException.
        activity = (Activity) context;
        this.mInflater = layoutInflater;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so no position is requested before setContent.
        return ListUtils.isEmpty(informationList) ? 0 : informationList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with dates [A, A, B]: the rows are typed GROUP_ITEM, NORMAL_ITEM and GROUP_ITEM,
        // so a date gets a single header only if its rows are next to each other.
        if (position == 0) {
            return GROUP_ITEM;
        } else if (!StringUtils.equals(informationList.get(position).getDate(), informationList.get(position - 1).getDate())) {
            return GROUP_ITEM;
        }
        return NORMAL_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below relies on the data at this position giving the same type as when the
        // holder was created, which holds while every list change is followed by
        // notifyDataSetChanged.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case NORMAL_ITEM:// 普通Item
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                contentViewHolder.setContentData(position);
                break;
            case GROUP_ITEM://带分组的Item
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.setTitleContent(position);

                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL_ITEM) {
            // 普通的ViewHolder
            View view = mInflater.inflate(R.layout.item_information_wechat_content, parent, false);
            return new ContentViewHolder(view);
        } else if (viewType == GROUP_ITEM) {
            // 头部的ViewHolder
            View view = mInflater.inflate(R.layout.item_information_wechat_title, parent, false);
            return new TitleViewHolder(view);
        }
        return null;
    }

    /**
     * 设置内容
     *
     * @param data
     */
    public void setContent(List<InformationBean> data) {
        // Reuses one list and copies the elements of data into it, so later changes to the
        // caller's list are not seen.
        if (informationList == null) {
            informationList = new ArrayList<>();
        } else {
            informationList.clear();
        }
        informationList.addAll(data);
        // A full refresh is needed because header or normal types of neighbouring rows can change
        // with the data.
        notifyDataSetChanged();
    }

    /**
     * 设置为空
     */
    public void setEmpty() {
        // notify runs even when the list is null, and getItemCount then reports 0.
        if (!ListUtils.isEmpty(informationList)) {
            informationList.clear();
        }
        notifyDataSetChanged();
    }

    public void setReSendResultListener(GetReSendResultListener getReSendResultListener) {
        this.getReSendResultListener = getReSendResultListener;
    }

    public void setShowFlag(boolean flag) {
        this.showFlag = flag;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private ContentViewHolder contentViewHolder;
        private TextView tv_info_title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Shares the itemView, so a header row also shows its record's content.
            contentViewHolder = new ContentViewHolder(itemView);
            tv_info_title = (TextView) itemView.findViewById(R.id.tv_info_title);
        }

        /**
         * 设置头部
         *
         * @param position
         */
        public void setTitleContent(int position) {
            InformationBean bean = informationList.get(position);
            if (bean == null) {
                return;
            }
            String fristLetter = bean.getDate();
            // 设置内容
            contentViewHolder.setContentData(position);
            // 设置标题
            tv_info_title.setText(fristLetter);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_pickup_code, tv_phone, tv_msg_content, tv_send_status, tv_state_code;
        private RelativeLayout ll_front;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ll_front = (RelativeLayout) itemView.findViewById(R.id.ll_front);
            tv_pickup_code = (TextView) itemView.findViewById(R.id.tv_pickup_code);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_msg_content = (TextView) itemView.findViewById(R.id.tv_msg_content);
            tv_send_status = (TextView) itemView.findViewById(R.id.tv_send_status);
            tv_state_code = (TextView) itemView.findViewById(R.id.tv_state_code);
        }

        /**
         * 设置内容
         *
         * @param position
         */
        public void setContentData(int position) {
            InformationBean bean = informationList.get(position);
            if (bean == null) {
                return;
            }
            // A missing bean or ContentBean returns without touching the views, so they keep what
            // an earlier bind set.
            final InformationQueryRes.Response.DataBean.ContentBean contentBean = bean.getContentBean();
            if (contentBean == null) {
                return;
            }
            String pickupCode = contentBean.getPickCode();
            tv_pickup_code.setText(pickupCode);
            String phoneNumber = contentBean.getRecePhone();
            // Only the masked number is displayed.
            tv_phone.setText(StringUtils.hidePhone(phoneNumber));
            String msgStatus = contentBean.getSendStatus();
            String description = contentBean.getReturn_desc();
            if (showFlag) {
                // Visibility is set back to VISIBLE because a recycled holder may have been made
                // invisible on an earlier bind when showFlag was false.
                tv_send_status.setVisibility(View.VISIBLE);
                // 接收成功
                if (StringUtils.equals("200", msgStatus)) {
                    tv_send_status.setText("接收成功");
                    int color = ContextCompat.getColor(activity, R.color.text_green_status);
                    tv_send_status.setTextColor(color);
                    //实际下发条数
                    String sendRealCount = contentBean.getSendRealCount();
                    // For example, "5" becomes "5条", and a null or empty count shows nothing.
                    sendRealCount = !StringUtils.isEmpty(sendRealCount) ? sendRealCount + "条" : "";
                    tv_state_code.setText(sendRealCount);
                    tv_state_code.setTextColor(ContextCompat.getColor(activity, R.color.blue_1C9FFA));
                    tv_state_code.setTextSize(13);
                } else {
                    // 接收失败
                    tv_send_status.setText("接收失败");
                    int color = ContextCompat.getColor(activity, R.color.prisalin_text_red);
                    tv_send_status.setTextColor(color);
                    tv_state_code.setText(description);
                    tv_state_code.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                    tv_state_code.setTextSize(15);
                }
            } else {
                // INVISIBLE keeps the space of the status view in the layout, so rows keep the
                // same shape whether status is shown or not.
                tv_send_status.setVisibility(View.INVISIBLE);
                tv_state_code.setText("");
            }
            tv_msg_content.setText(contentBean.getSendContent());
            // Attached on every bind and captures this row's contentBean, so a recycled holder
            // opens the record it shows now.
            ll_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, InformationWechatAdapter.class);
                    Intent intent = new Intent();
                    intent.setClass(activity, InformationDetailActivity.class);
                    intent.putExtra("contentBean", contentBean);
                    // Passes tag 1 with contentBean, which must be Serializable or Parcelable to
                    // go in an Intent extra.
                    intent.putExtra("tag", 1);
                    activity.startActivity(intent);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
}
