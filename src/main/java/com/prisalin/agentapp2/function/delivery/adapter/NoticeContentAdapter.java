/*
 * Shows a list of sent SMS notice records in a RecyclerView, one item_notice_content row per
 * InformationBean, and lets the user open a record's detail screen or ask the server to resend its
 * message. setDataList replaces the held records and setEmpty clears them, and both then redraw
 * the whole list. onBindViewHolder fills each ContentViewHolder from the record's content bean and
 * attaches two click handlers. A row tap opens InformationDetailActivity. The resend button,
 * through viewClick, hands the record to DeliveryNetManager.smsReSend with the shared
 * mSmsResendTask, whose onTrueMsg turns the server reply into a toast or dialog.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.activity.InformationDetailActivity;
import com.prisalin.agentapp2.function.delivery.bean.InformationBean;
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

public class NoticeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 数据
     */
    private List<InformationBean> mInformationList;

    /**
     * 窗口
     */
    private Context context;

    /**
     * One task object serves every row's resend button. onTrueMsg checks the reply in a fixed
     * order: a missing body gives a no-data toast; CommonDialogUtils.showMsgRechargeDialog then
     * gets the response code; a false result shows the server message; only a reply that passes
     * all three shows the success toast.
     */
    private HttpTask mSmsResendTask = new HttpTask<SmsReSendReq, SendReSendRes>(this.context) {
        @Override
        public void onTrueMsg(SmsReSendReq request, SendReSendRes result) {
            SendReSendRes.SendReSendResponse body = result.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // When the dialog helper returns true for this code it has handled the reply, and no
            // toast follows.
            if (CommonDialogUtils.showMsgRechargeDialog(body.getCode(), NoticeContentAdapter.this.context)) {
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                // An empty server message falls back to a fixed error text so the toast is not
                // blank.
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            UIUtils.showToastSafe("短信重发成功");
        }
    };

    /**
     * 构造, 拿到窗口
     *
     * @param context 窗口
     */
    public NoticeContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Reports zero items while the list is unset or empty, so the RecyclerView can be attached
        // before setDataList is first called.
        return ListUtils.isEmpty(mInformationList) ? 0 : mInformationList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // A null record, or one without a content bean, is skipped and the recycled row's views
        // keep what they last showed.
        InformationBean informationBean = mInformationList.get(position);
        if (informationBean == null) {
            return;
        }
        InformationQueryRes.Response.DataBean.ContentBean contentBean = informationBean.getContentBean();
        if (contentBean == null) {
            return;
        }

        // The cast holds because onCreateViewHolder creates only ContentViewHolder instances.
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

        String recePhone = contentBean.getRecePhone();
        // Only the displayed number is masked; the raw recePhone is kept for the resend check
        // further down.
        contentViewHolder.tvPhone.setText(StringUtils.hidePhone(recePhone));
        contentViewHolder.tvPickCode.setText(contentBean.getPickCode());
        String createTime = contentBean.getCreateTime();
        // Keeps the part after the first space, so a value of the form "<day> 10:30:00" shows as
        // "10:30:00". A value with no space is shown whole.
        String[] time = createTime.split(" ");
        if (time.length > 1) {
            createTime = time[1];
        }
        contentViewHolder.tvTime.setText(createTime);
        String status = contentBean.getSendStatus();
        // Send status "1" shows the sending icon, "200" hides the icon, and any other value shows
        // the failure icon.
        if (StringUtils.equals("1", status)) {
            contentViewHolder.ivState.setVisibility(View.VISIBLE);
            contentViewHolder.ivState.setImageResource(R.drawable.ic_notice_record_sending);
        } else if (StringUtils.equals("200", status)) {
            contentViewHolder.ivState.setVisibility(View.GONE);
        } else {
            contentViewHolder.ivState.setVisibility(View.VISIBLE);
            contentViewHolder.ivState.setImageResource(R.drawable.ic_notice_record_send_fail);
        }

        contentViewHolder.tvSmsInfo.setText(contentBean.getSendContent());
        //重发按钮
        if (StringUtils.equals("1", contentBean.getResend())) {
            // A resend flag of "1" locks the button with the already-resent label, so a record is
            // resent at most once from this screen.
            contentViewHolder.tvResend.setText("已重发");
            contentViewHolder.tvResend.setEnabled(false);
        } else {
            // The button is enabled only when the receiver number passes either the
            // encrypted-mobile or the plain-mobile check, so a row with an unusable number shows a
            // disabled button.
            contentViewHolder.tvResend.setText("重发");
            contentViewHolder.tvResend.setEnabled(
                    CheckUtils.checkEncryptMobile(recePhone, false) ||
                            CheckUtils.checkMobile(recePhone, false)
            );
        }
        // A new listener is built on each bind and captures this row's content bean, so a recycled
        // holder resends the record it currently shows.
        contentViewHolder.tvResend.setOnClickListener(viewClick(contentBean));

        contentViewHolder.clNoticeContentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NoticeContentAdapter.class);
                Intent intent = new Intent();
                intent.setClass(context, InformationDetailActivity.class);
                // The whole content bean goes into the intent, so its type must fit one of
                // Intent.putExtra's overloads, such as Serializable or Parcelable.
                intent.putExtra("contentBean", contentBean);
                intent.putExtra("tag", 0); //短信
                context.startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // while leaving attachment to the RecyclerView.
        View root = LayoutInflater.from(context).inflate(R.layout.item_notice_content, parent, false);

        return new ContentViewHolder(root);
    }

    /**
     * 设置数据
     *
     * @param appData 数据
     */
    public void setDataList(List<InformationBean> appData) {
        // Creates the backing list on the first call and reuses it afterwards. appData is copied
        // in, so later changes to the caller's list do not reach the adapter.
        if (mInformationList == null) {
            mInformationList = new ArrayList<>();
        } else {
            mInformationList.clear();
        }
        mInformationList.addAll(appData);
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void setEmpty() {
        // The list is cleared in place, and the notify still runs when the list was never set, so
        // the view always redraws with zero items.
        if (!ListUtils.isEmpty(mInformationList)) {
            mInformationList.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Builds the resend handler for one record. It acts only on the resend view id. It returns
     * early when the bean is missing or when sendPhone or simId is empty. Every exit path,
     * including clicks on other ids, closes the tracking call with onClickEventEnd.
     */
    public View.OnClickListener viewClick(final InformationQueryRes.Response.DataBean.ContentBean contentBean) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MethodInfo.onClickEventEnter(v, NoticeContentAdapter.class);
                switch (v.getId()) {
                    case R.id.tv_notice_content_item_resend: {
                        if (contentBean == null) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        String simId = contentBean.getSimId();
                        String sendPhone = contentBean.getSendPhone();
                        if (StringUtils.isEmpty(sendPhone, simId)) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }

                        DeliveryNetManager.smsReSend(mSmsResendTask, sendPhone, contentBean);
                    }
                    break;
                }
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * Looks each row view up once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clNoticeContentRoot;
        private TextView tvPhone;
        private ImageView ivState;
        private TextView tvTime;
        private TextView tvPickCode;
        private TextView tvSmsInfo;
        private TextView tvResend;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            clNoticeContentRoot = itemView.findViewById(R.id.cl_notice_content_root);
            tvPhone = itemView.findViewById(R.id.tv_notice_content_item_phone);
            ivState = itemView.findViewById(R.id.iv_notice_content_item_state);
            tvTime = itemView.findViewById(R.id.tv_notice_content_item_time);
            tvPickCode = itemView.findViewById(R.id.tv_notice_content_item_pickcode);
            tvSmsInfo = itemView.findViewById(R.id.tv_notice_content_item_sms_info);
            tvResend = itemView.findViewById(R.id.tv_notice_content_item_resend);
        }
    }
}
