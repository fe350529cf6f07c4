/*
 * Shows the details of one delivery notification record passed in through the launching Intent,
 * and lets the user resend it, delete it, copy its shipment id or dial the recipient. init reads
 * the "tag" and "contentBean" extras, and initData then uses them to fill the views, pick the
 * per-tag status text and wire the click listeners, so init must run first. Resend, content query
 * and delete requests go through DeliveryNetManager. Four ResponseCallback2 fields receive the
 * replies; they update the shared views smsResendView, contentText and statusCodeText, or finish
 * the screen. Tags 0, 1 and 3 have their own branches; any other tag leaves the status text empty.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.delivery.bean.MsgStatusEnum;
import com.prisalin.agentapp2.function.delivery.net.InformationDelReq;
import com.prisalin.agentapp2.function.delivery.net.InformationDelRes;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp2.function.delivery.net.SendReSendRes;
import com.prisalin.agentapp2.function.delivery.net.SmsReSendReq;
import com.prisalin.agentapp2.function.delivery.net.VoiceReSendReq;
import com.prisalin.agentapp2.function.delivery.net.VoiceReSendRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.delivery.utils.Utils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InformationDetailActivity extends BaseActivity {
    /**
     * The record shown on this screen. initData, the click handlers and every callback read it, so
     * it must be non-null when initData runs.
     */
    private InformationQueryRes.Response.DataBean.ContentBean contentBean;
    TextView contentText;
    TextView statusCodeText;
    /**
     * Selects the branch in initData: 0 takes the SMS path, 1 the path that uses the wechat string
     * resources, 3 the voice path. It is 0 when the extra is absent.
     */
    private int messageTag;
    private TextView smsResendView;//短信重发
    /**
     * 定义一个变量，记录最近一次操作时间
     */
    private long lastClickTime;


    @Override
    protected void init() {
        super.init();
        // initData's findViewById calls depend on this layout being set here first.
        setContentView(R.layout.activity_information_detail);
        Intent intent = getIntent();
        // A missing "tag" extra falls back to 0, which sends the record down the SMS path.
        messageTag = intent.getIntExtra("tag", 0);
        contentBean = (InformationQueryRes.Response.DataBean.ContentBean) intent.getSerializableExtra("contentBean");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        //设置status颜色的顶部bar
        setImmersiveActionBar(R.layout.new_white_common_top_bar);
        // Dark status-bar icons keep them readable over the white top bar set just above.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setLeftAndRightTitle(getString(R.string.title_information_detail));
    }

    @Override
    protected void initData() {
        super.initData();
        ImageView shipIdCopy = (ImageView) findViewById(R.id.iv_information_detail_shpid_copy);
        ImageView phoneButton = (ImageView) findViewById(R.id.iv_phone_button);
        TextView time = (TextView) findViewById(R.id.tv_time);
        TextView ship = (TextView) findViewById(R.id.tv_ship);
        TextView phone = (TextView) findViewById(R.id.tv_phone);
        TextView statusTitle = (TextView) findViewById(R.id.tv_status_title);
        TextView status = (TextView) findViewById(R.id.tv_status);
        smsResendView = (TextView) findViewById(R.id.tv_information_detail_sms_resend);
        TextView smsTitle = (TextView) findViewById(R.id.tv_information_detail_sms_title);
        contentText = (TextView) findViewById(R.id.tv_content_text);
        TextView pickCode = (TextView) findViewById(R.id.tv_pickCode);
        statusCodeText = (TextView) findViewById(R.id.tv_statusCode);
        TextView smsInfoText = (TextView) findViewById(R.id.tv_sms_info);
        TextView smsType = (TextView) findViewById(R.id.tv_message_type);
        LinearLayout ll_message_type = (LinearLayout) findViewById(R.id.ll_message_type);
        LinearLayout statusCodeLayout = (LinearLayout) findViewById(R.id.ll_statusCode);
        String companySpace;
        // company and express are read as parallel arrays. The index of the record's company code
        // in express picks the display name at the same index in company.
        String[] company = activity.getResources().getStringArray(R.array.company);
        List<String> companyList = Arrays.asList(activity.getResources().getStringArray(R.array.express));

        if (StringUtils.isNotEmpty(contentBean.getSmsType())) {
            ll_message_type.setVisibility(View.VISIBLE);
            smsType.setText(Utils.getSmsType(contentBean.getSmsType()));
        } else {
            ll_message_type.setVisibility(View.GONE);
        }


        // Example: if express[2] equals getCompany(), company[2] is shown. An index of -1, or one
        // past the end of company, falls back to text_null, as does an empty express list.
        if (CollectionUtils.isEmpty(companyList)) {
            companySpace = getString(R.string.text_null);
        } else {
            int i = companyList.indexOf(contentBean.getCompany());
            if (i < 0 || i >= company.length) {
                companySpace = getString(R.string.text_null);
            } else {
                companySpace = company[i];
            }
        }

        time.setText(StringUtils.nullToEmpty(contentBean.getCreateTime()));
        // Shows the company name, then a space, then the shipment id; a null id shows as an empty
        // string.
        ship.setText(companySpace + " " + StringUtils.nullToEmpty(contentBean.getShipId()));
        // The recipient number is displayed masked here, while the dial action uses the unmasked
        // value.
        phone.setText(StringUtils.maskPhone(StringUtils.nullToEmpty(contentBean.getRecePhone())));

        String sendStatus = contentBean.getSendStatus();
        String resend = contentBean.getResend();

        // Tag 1 hides the type row even if it was made visible above. INVISIBLE, rather than GONE,
        // keeps the resend slot's space in the layout.
        if (messageTag == 1) {
            ll_message_type.setVisibility(View.GONE);
            smsResendView.setVisibility(View.INVISIBLE);

        } else {

            //重发按钮的回显的
            if (StringUtils.equals("1", resend)) { // 1：已重发
                smsResendView.setText("已重发");
                smsResendView.setEnabled(false);
                smsResendView.setTextColor(ContextCompat.getColor(this, R.color.color_smm_common_grey));

            } else {  //没有发过设置重发按钮
                smsResendView.setText("重发");
                smsResendView.setTextColor(ContextCompat.getColor(this, R.color.color_smm_common_black));
                //重发按钮的状态设置的
                boolean canSender = ClickUtil.isMaskedMobile(contentBean.getRecePhone(), false) || ClickUtil.isMobile(contentBean.getRecePhone(), false);
                smsResendView.setEnabled(canSender);
            }
            //设置重发的事件的
            smsResendView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // MethodInfo enter is paired with onClickEventEnd and Sensors tracking on
                    // every return path below, so each early exit repeats both calls.
                    MethodInfo.onClickEventEnter(v, InformationDetailActivity.class);
                    long curClickTime = System.currentTimeMillis();
                    // A rejected tap also moves lastClickTime forward, so rapid taps keep
                    // extending the window. Taps at 0, 1500 and 3000 ms are all rejected after the
                    // first, because each gap is under 2000 ms.
                    if (curClickTime - lastClickTime < 2000) {
                        lastClickTime = curClickTime;
                        ToastUtils.showToast("操作太快，请勿重复操作");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    lastClickTime = curClickTime;

                    // Guards the network calls below. For tags other than 0 and 3, a click does
                    // nothing beyond the tracking calls.
                    if (contentBean == null) {
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (messageTag == 0) {
                        String simId = contentBean.getSimId();
                        String sendPhone = contentBean.getSendPhone();
                        String receptionPhone = contentBean.getEncryPhone();
                        // An SMS resend needs both the send phone and the sim id; if either is
                        // empty, a toast is shown and no request goes out.
                        if (StringUtils.isAnyEmpty(sendPhone, simId)) {
                            ToastUtils.showToast("号码为空");
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        String recePhone = contentBean.getSendPhone();
                        // The encrypted phone is passed along as well, and the reply arrives in
                        // smsResendCallback.
                        DeliveryNetManager.smsReSend(smsResendCallback, recePhone, contentBean, receptionPhone);
                    } else if (messageTag == 3) {  //语音
                        // A voice resend needs only the recipient phone; the reply arrives in
                        // voiceResendCallback.
                        String recePhone = contentBean.getRecePhone();
                        if (StringUtils.isEmpty(recePhone)) {
                            ToastUtils.showToast("号码为空");
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        DeliveryNetManager.voiceReSend(voiceResendCallback, recePhone, contentBean);
                    }
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The default text stays in place when sendStatus is "1" on tags 0 and 3, since those
        // branches do not assign statusStr.
        String statusStr = "待接收";
        if (messageTag == 0) {

            // For SMS the body is not taken from the record but fetched. deleteCallback writes the
            // returned text into contentText and, for status "200", rewrites the count line.
            DeliveryNetManager.queryContentInfo(deleteCallback, contentBean);

            statusTitle.setText(R.string.text_inform_detail_sms_status);
            // sendStatus "1" hides the code row. Any value other than "200", null included, is
            // treated as a failure, and "200" as a success.
            if (StringUtils.equals("1", sendStatus)) {
                statusCodeLayout.setVisibility(View.GONE);
            } else if (!StringUtils.equals("200", sendStatus)) {//发短信失败
                smsInfoText.setText(R.string.text_inform_detail_fail);
                statusCodeLayout.setVisibility(View.VISIBLE);
                String return_desc = contentBean.getReturn_desc();
                String itemStatus = MsgStatusEnum.getMsgStatus(return_desc);
                String msgStatus = "";
                // With an empty return_desc only the MsgStatusEnum text is shown; otherwise it
                // reads "desc--status".
                if (StringUtils.isEmpty(return_desc)) {
                    msgStatus = itemStatus;
                } else {
                    msgStatus = return_desc + "--" + itemStatus;
                }
                statusCodeText.setText(msgStatus);
                statusStr = "接收失败";
            } else {    //发短信成功
                smsInfoText.setText(R.string.text_inform_detail_count);
                statusCodeLayout.setVisibility(View.VISIBLE);
                String sendRealCount = contentBean.getSendRealCount();
                String contentCount = contentBean.getContentCount();
                StringUtils.isEmpty(contentCount);
                // This line uses the record's own counts. When the content query succeeds,
                // deleteCallback replaces it with a count based on the fetched text's length.
                String statusCode = "共" + contentCount + "字符，发送短信" + sendRealCount + "条";
                statusCodeText.setText(statusCode);
                statusStr = "接收成功";
            }

        } else if (messageTag == 1) {
            contentText.setText(StringUtils.nullToEmpty(contentBean.getSendContent()));
            statusTitle.setText(R.string.text_inform_detail_wechat_status);
            smsTitle.setText(R.string.text_inform_detail_wechat);
            // Tag 1 hides the code row in both branches, so statusCodeText is filled but stays
            // hidden.
            if (!StringUtils.equals("200", sendStatus)) {
                statusCodeLayout.setVisibility(View.GONE);
                String return_desc = contentBean.getReturn_desc();
                String itemStatus = MsgStatusEnum.getMsgStatus(return_desc);
                // The description and the mapped status are joined with a comma.
                String msgStatus = return_desc + "," + itemStatus;
                statusCodeText.setText(msgStatus);
                statusStr = "接收失败";
            } else {
                statusCodeLayout.setVisibility(View.GONE);
                String sendRealCount = contentBean.getSendRealCount();
                String contentCount = contentBean.getContentCount();
                statusCodeText.setText(sendRealCount + "条");
                statusStr = "接收成功";
            }

        } else if (messageTag == 3) {
            contentText.setText(StringUtils.nullToEmpty(contentBean.getSendContent()));
            statusTitle.setText(R.string.text_inform_detail_voice_status);
            smsTitle.setText(R.string.text_inform_detail_voice);
            if (StringUtils.equals("1", sendStatus)) {
                statusCodeLayout.setVisibility(View.GONE);
            } else if (!StringUtils.equals("200", sendStatus)) {
                smsInfoText.setText(R.string.text_inform_detail_fail);
                statusCodeLayout.setVisibility(View.VISIBLE);
                String failDesc = contentBean.getFailDesc();
                // An empty failure description shows as an empty string.
                statusCodeText.setText(StringUtils.isEmpty(failDesc) ? "" : failDesc);
                statusStr = "接收失败";
            } else {
                smsInfoText.setText(R.string.text_inform_detail_voice_count);
                statusCodeLayout.setVisibility(View.VISIBLE);
                String sendRealCount = contentBean.getSendRealCount();
                String returnDesc = contentBean.getReturnDesc();
                // The voice success line combines the record's returnDesc with the charged count.
                String voiceChargeDesc = returnDesc + "，计费" + sendRealCount + "条";
                statusCodeText.setText(voiceChargeDesc);
                statusStr = "接收成功";
            }
        } else {
            // Unknown tags show no status text at all.
            statusStr = "";
        }
        status.setText(statusStr);
        pickCode.setText(contentBean.getPickCode());

        // The top bar's right view deletes this single record. The request carries a one-element
        // list of its sim id, with null sent as "".
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InformationDetailActivity.class);
                List<String> simIdList = new ArrayList<>();
                simIdList.add(StringUtils.nullToEmpty(contentBean.getSimId()));
                DeliveryNetManager.deleteInformRequest(deleteInformCallback, simIdList);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        //点击复制运单号
        shipIdCopy.setOnClickListener(this::onCopyShipIdClick);

        //点击拨打收件人电话
        phoneButton.setOnClickListener(this::onCallPhoneClick);
    }

    /**
     * 点击复制运单号控件
     * @param view 控件
     */
    @SensorsDataInstrumented
    private void onCopyShipIdClick(View view) {
        //获取剪贴板管理者
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //创建普通的字符串类型的剪切板
        ClipData clip = ClipData.newPlainText("text", StringUtils.nullToEmpty(contentBean.getShipId()));
        //赋值
        cm.setPrimaryClip(clip);
        //显示提示用户
        ToastUtils.showToast(getString(R.string.copy_tip));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击打电话控件
     * @param view 控件
     */
    @SensorsDataInstrumented
    private void onCallPhoneClick(View view) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The unmasked recipient number is used here; a null number yields a bare "tel:" URI.
        Uri data = Uri.parse("tel:" + StringUtils.nullToEmpty(contentBean.getRecePhone()));
        intent.setData(data);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 短信-----重发回调
     */
    private ResponseCallback2 smsResendCallback = new ResponseCallback2<SmsReSendReq, SendReSendRes>(this) {

        @Override
        public void onTrueMsg(SmsReSendReq request, SendReSendRes response) {

            // A missing body only shows a toast and leaves the button unchanged.
            SendReSendRes.SendReSendResponse resBody = response.getBody();
            if (resBody == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            // When ErrorCodeHandler reports that it handled the code, processing stops before the
            // result flag is read.
            if (ErrorCodeHandler.handle(resBody.getCode(), activity)) {
                return;
            }
            // A false result shows the server message, or a generic text when that message is
            // empty.
            if (!resBody.isResult()) {
                String message = resBody.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            } else {
                // On success the button switches to the disabled grey resent state, so the same
                // message cannot be resent again from this screen.
                ToastUtils.showToast("短信重发成功");
                smsResendView.setText("已重发");
                smsResendView.setTextColor(ContextCompat.getColor(activity, R.color.color_smm_common_grey));
                smsResendView.setEnabled(false);
            }
        }
    };


    /**
     * 语音-----重发回调
     */
    private ResponseCallback2 voiceResendCallback = new ResponseCallback2<VoiceReSendReq, VoiceReSendRes>(this) {

        @Override
        public void onTrueMsg(VoiceReSendReq request, VoiceReSendRes response) {
            // Follows the same sequence as the SMS callback: null body, error code, result flag.
            // On success it updates the same shared smsResendView.
            VoiceReSendRes.VoiceReSendResponse resBody = response.getBody();
            if (resBody == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (ErrorCodeHandler.handle(resBody.getCode(), activity)) {
                return;
            }
            if (!resBody.isResult()) {
                String message = resBody.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            } else {
                ToastUtils.showToast("语音重发成功");
                smsResendView.setText("已重发");
                smsResendView.setTextColor(ContextCompat.getColor(activity, R.color.color_smm_common_grey));
                smsResendView.setEnabled(false);
            }
        }
    };

    /**
     * 查询短信内容的回调
     */
    private ResponseCallback2 deleteCallback = new ResponseCallback2<InformationDelReq, InformationDelRes>(this) {
        // The content query reports here. On success the returned data
        // is written into contentText.
        @Override
        public void onTrueMsg(InformationDelReq request, InformationDelRes response) {
            // Unlike the resend callbacks, this one does not pass the code through
            // ErrorCodeHandler.
            InformationDelRes.Response resBody = response.getBody();
            if (resBody == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!resBody.isResult()) {
                String message = resBody.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            } else {
                contentText.setText(resBody.getData());
                if (StringUtils.equals("200", contentBean.getSendStatus())) {
                    // The character count is the length of the fetched text. For example, 70
                    // characters with sendRealCount "1" gives "共70字符，发送短信1条". This runs only when
                    // the record's sendStatus is "200".
                    String format = String.format("共%s字符，发送短信%s条", resBody.getData().length(), contentBean.getSendRealCount());
                    statusCodeText.setText(format);
                }
            }
        }
    };

    /**
     * 删除通知的回调
     */
    private ResponseCallback2 deleteInformCallback = new ResponseCallback2<InformationDelReq, InformationDelRes>(this) {
        @Override
        public void onTrueMsg(InformationDelReq request, InformationDelRes response) {
            // The screen stays open on a null body or a false result, showing a toast instead.
            InformationDelRes.Response resBody = response.getBody();
            if (resBody == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!resBody.isResult()) {
                String message = resBody.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            // Closes the detail screen only after the server confirms the deletion.
            InformationDetailActivity.this.finish();
        }
    };


}
