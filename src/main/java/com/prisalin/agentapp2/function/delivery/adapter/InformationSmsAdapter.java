/*
 * Shows SMS notice records in a RecyclerView, grouped under date headers, and lets the user resend
 * a message. A row becomes a header row when it is the first row or when its date differs from the
 * row above, and a header row also shows its own record beneath the title. setContent replaces the
 * list and refreshes the view, and showFlag changes how the send state is drawn. A resend tap
 * passes a throttle shared by all rows, then goes through DeliveryNetManager on the single
 * HttpTask built in the constructor. That task reports success to the listener set with
 * setReSendResultListener.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.prisalin.agentapp2.function.delivery.net.SendReSendRes;
import com.prisalin.agentapp2.function.delivery.net.SmsReSendReq;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:短信资讯
 */

public class InformationSmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This adapter owns its own copy of the list: setContent copies the caller's items into it
     * rather than keeping the caller's list.
     */
    private List<InformationBean> informationList;
    private LayoutInflater mInflater;
    private Activity activity;
    private final static int NORMAL_ITEM = 0;
    private final static int GROUP_ITEM = 1;

    private GetReSendResultListener getReSendResultListener;
    private HttpTask mSmsResendTask;
    /**
     * The time of the last resend tap, kept at adapter level. The two-second throttle therefore
     * applies across all rows, not per row.
     */
    private long lastClickTime;

    public InformationSmsAdapter(final Context context, LayoutInflater mInflater) {
        this.activity = (Activity) context;
        this.mInflater = mInflater;
        // One task is reused for every resend request. Its callback reads the response body, so
        // the constructor's context must be an Activity for the cast above to succeed.
        mSmsResendTask = new HttpTask<SmsReSendReq, SendReSendRes>(activity) {

            @Override
            public void onTrueMsg(SmsReSendReq body, SendReSendRes res) {
                SendReSendRes.SendReSendResponse resResponse = res.getBody();
                if (resResponse == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // Response codes that the recharge dialog handles end processing here, so no
                // success or failure toast is shown for them.
                if (CommonDialogUtils.showMsgRechargeDialog(resResponse.getCode(), context)) {
                    return;
                }
                if (resResponse.isResult()) {
                    UIUtils.showToastSafe("短信重发成功");
                    // On success the listener is called without a null check, so
                    // setReSendResultListener must be called before any resend can succeed.
                    getReSendResultListener.onResult(true);
                } else {
                    String msg = resResponse.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                }
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(informationList) ? 0 : informationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For dates A, A, B the rows get the types GROUP, NORMAL, GROUP. Each row is compared only
        // with the row directly above it, so the list must arrive sorted by date for the headers
        // to group correctly.
        int type = NORMAL_ITEM;
        if (position == 0) {
            type = GROUP_ITEM;
        } else {
            String curDate = informationList.get(position).getDate();
            String preDate = informationList.get(position - 1).getDate();
            if (!StringUtils.equals(curDate, preDate)) {
                type = GROUP_ITEM;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The view type is worked out again from the data, so the holder cast matches the holder
        // that onCreateViewHolder made for that type.
        int type = getItemViewType(position);
        switch (type) {
            case NORMAL_ITEM:
                ContentViewHolder holder = (ContentViewHolder) viewHolder;
                holder.setContentData(position);
                break;
            case GROUP_ITEM:
                TitleViewHolder groupHolder = (TitleViewHolder) viewHolder;
                groupHolder.setTitleContent(position);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL_ITEM) {
            View contentView = mInflater.inflate(R.layout.item_information_sms_content, parent,
                    false);
            return new ContentViewHolder(contentView);
        } else if (viewType == GROUP_ITEM) {
            View titleView = mInflater.inflate(R.layout.item_information_sms_title, parent, false);
            return new TitleViewHolder(titleView);
        }
        return null;
    }

    /**
     * 设置数据
     */
    public void setContent(List<InformationBean> informationList) {
        // The list is created lazily on the first call and cleared on later calls, so the adapter
        // keeps the same list instance across refreshes.
        if (this.informationList == null) {
            this.informationList = new ArrayList<>();
        } else {
            this.informationList.clear();
        }
        this.informationList.addAll(informationList);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void setEmpty() {
        // Clears the rows and still notifies the view, so the list shows empty even when it
        // already held nothing.
        if (!ListUtils.isEmpty(informationList)) {
            informationList.clear();
        }
        notifyDataSetChanged();
    }

    public void setReSendResultListener(GetReSendResultListener listener) {
        getReSendResultListener = listener;
    }

    /**
     * When true, pending and failed sends show a status icon. When false, only the delivered count
     * for successful sends is shown.
     */
    private boolean showFlag;

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_info_title;
        private ContentViewHolder contentViewHolder;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The title layout also contains the content views, so a header row binds its own
            // record through this extra content holder in addition to the date title.
            contentViewHolder = new ContentViewHolder(itemView);
            tv_info_title = (TextView) itemView.findViewById(R.id.tv_info_title);
        }

        public void setTitleContent(int position) {
            InformationBean info = informationList.get(position);
            if (info == null) {
                return;
            }
            String date = info.getDate();
            contentViewHolder.setContentData(position);
            tv_info_title.setText(date);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout ll_front;
        private TextView tv_pickup_code;
        private TextView tv_phone;
        private TextView tv_send_time;
        private TextView tv_msg_content;
        private TextView tv_resend;
        private ImageView iv_state_code;
        private TextView tv_state_code;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ll_front = (RelativeLayout) itemView.findViewById(R.id.ll_front);
            tv_pickup_code = (TextView) itemView.findViewById(R.id.tv_pickup_code);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_msg_content = (TextView) itemView.findViewById(R.id.tv_msg_content);
            tv_send_time = (TextView) itemView.findViewById(R.id.tv_send_time);
            tv_resend = (TextView) itemView.findViewById(R.id.tv_resend);
            iv_state_code = (ImageView) itemView.findViewById(R.id.iv_state_code);
            tv_state_code = (TextView) itemView.findViewById(R.id.tv_state_code);
        }

        public void setContentData(int position) {
            InformationBean info = informationList.get(position);
            if (info == null) {
                return;
            }
            final InformationQueryRes.Response.DataBean.ContentBean contentBean = info.getContentBean();
            if (contentBean == null) {
                return;
            }
            String pickCode = contentBean.getPickCode();
            tv_pickup_code.setText(pickCode);
            final String recePhone = contentBean.getRecePhone();
            tv_phone.setText(StringUtils.hidePhone(recePhone));
            String createTime = contentBean.getCreateTime();
            // Only the part after the first space is kept: "yyyy-MM-dd HH:mm:ss" becomes
            // "HH:mm:ss". A value with no space is shown unchanged.
            if (createTime.split(" ").length > 1) {
                createTime = createTime.split(" ")[1];
            }
            tv_send_time.setText(createTime);
            String sendState = contentBean.getSendStatus();
            contentBean.getReturn_desc();

            // Every branch sets the icon and the text itself, because recycled holders would
            // otherwise keep the state of an earlier row.
            if (showFlag) {
                if (StringUtils.equals("1", sendState)) {//短信正等待发送
                    iv_state_code.setVisibility(View.VISIBLE);
                    iv_state_code.setImageResource(R.drawable.ic_notice_record_sending);
                    tv_state_code.setText("");
                } else if (StringUtils.equals("200", sendState)) {//短信发送成功
                    iv_state_code.setVisibility(View.GONE);
                    // A successful send shows the real delivered count followed by "条", for
                    // example "2" becomes "2条". The text is blank when no count was returned.
                    tv_state_code.setText(!StringUtils.isEmpty(contentBean.getSendRealCount()) ? contentBean.getSendRealCount() + "条" : "");
                    tv_state_code.setTextColor(ContextCompat.getColor(activity, R.color.blue_1C9FFA));
                    tv_state_code.setTextSize(13);
                } else {
                    iv_state_code.setVisibility(View.VISIBLE);
                    iv_state_code.setImageResource(R.drawable.ic_notice_record_send_fail);//短信发送失败
                    tv_state_code.setText("");
                }
            } else {
                iv_state_code.setVisibility(View.GONE);
                if (StringUtils.equals("200", sendState)) {
                    tv_state_code.setText(!StringUtils.isEmpty(contentBean.getSendRealCount()) ? contentBean.getSendRealCount() + "条" : "");
                    tv_state_code.setTextColor(ContextCompat.getColor(activity, R.color.blue_1C9FFA));
                    tv_state_code.setTextSize(13);
                } else {
                    tv_state_code.setText("");
                }
            }
            tv_msg_content.setText(contentBean.getSendContent());
            // A message already resent ("1") gets a disabled grey label. Otherwise resend is
            // enabled only when the receiver phone passes the encrypted-mobile check or the
            // plain-mobile check.
            if (StringUtils.equals("1", contentBean.getResend())) {//短信已重发
                tv_resend.setText("已重发");
                tv_resend.setTextColor(ContextCompat.getColor(activity, R.color.color_smm_common_grey));
                tv_resend.setEnabled(false);
            } else {
                tv_resend.setText("重发");
                tv_resend.setTextColor(ContextCompat.getColor(activity, R.color.color_smm_common_black));
                tv_resend.setEnabled(CheckUtils.checkEncryptMobile(recePhone, false) || CheckUtils.checkMobile(recePhone, false));
            }
            tv_resend.setOnClickListener(viewClick(contentBean));
            ll_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InformationSmsAdapter.class);
                    Intent intent = new Intent();
                    intent.setClass(activity, InformationDetailActivity.class);
                    // The detail screen gets the whole content record plus a tag of 0.
                    intent.putExtra("contentBean", contentBean);
                    intent.putExtra("tag", 0);
                    activity.startActivity(intent);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        /**
         * The throttle window in milliseconds.
         */
        private int delay = 2 * 1000;

        public View.OnClickListener viewClick(final InformationQueryRes.Response.DataBean.ContentBean contentBean) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InformationSmsAdapter.class);
                    // A tap within 2000 ms of the previous tap is rejected and also restarts the
                    // window. For example, taps at 0 and 1500 ms mean the second is refused, and
                    // the next tap is accepted only from 3500 ms on.
                    if (System.currentTimeMillis() - lastClickTime < delay) {
                        lastClickTime = System.currentTimeMillis();
                        UIUtils.showToastSafe("操作太快，请勿重复操作");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // Only the resend view is handled here. Any other view id just records the tap
                    // time and closes the tracking event.
                    switch (v.getId()) {
                        case R.id.tv_resend://短信重发
                            if (contentBean == null) {
                                MethodInfo.onClickEventEnd();
                                return;
                            }
                            String simId = contentBean.getSimId();
                            String phone = contentBean.getSendPhone();
                            // The resend is refused with a "号码为空" toast when StringUtils.isEmpty
                            // reports the sender phone and SIM id as empty. Otherwise the request
                            // is sent through the shared mSmsResendTask, whose callback shows the
                            // result.
                            if (StringUtils.isEmpty(phone, simId)) {
                                UIUtils.showToastSafe("号码为空");
                                MethodInfo.onClickEventEnd();
                                return;
                            }
                            DeliveryNetManager.smsReSend(mSmsResendTask, phone, contentBean);
                            break;
                    }
                    MethodInfo.onClickEventEnd();
                }
            };
        }
    }
}
