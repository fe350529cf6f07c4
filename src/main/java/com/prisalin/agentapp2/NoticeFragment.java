/*
 * Shows balances and per-channel send counters for sms, voice and wx notices, with entries that
 * open recharge and record screens. onViewCreated finds every view, binds each tappable one to a
 * throttled click handler and creates the presenter. onResume then calls loadHomePageData, which
 * fills the views from the presenter's callback and separately sends a request answered by
 * homePageCallback. Lifecycle and visibility events are forwarded to FragmentTrackHelper after the
 * base call.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.prisalin.agentapp2.common.ui.widget.DragFloatActionButton;
import com.prisalin.agentapp2.common.ui.widget.NoticeTongjiNumView;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.agentapp2.function.sendsms.activity.MsgTongjiActivity;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.function.smsRecharge.bean.AppNoticeHomePageRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.NoticeHomePageRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp2.stock.recharge.RechargeRecordActivity;
import com.prisalin.agentapp2.templatemodel.ui.NoticeTemplateKotlinActivity;

import java.util.concurrent.TimeUnit;

public class NoticeFragment extends Fragment {
    private ImageView backButton;
    private TextView voiceBalanceView;
    private TextView smsBalanceView;
    private TextView rechargeTipView;
    private LinearLayout rechargeRootLayout;
    private TextView smsBalanceTitleView;
    private TextView voiceBalanceTitleView;

    /**
     * Counter views are grouped by channel; onViewCreated gives each one its channel and kind
     * through setType.
     */
    private NoticeTongjiNumView smsTotalNumView;
    private NoticeTongjiNumView smsSuccessNumView;
    private NoticeTongjiNumView smsSendingNumView;
    private NoticeTongjiNumView smsFailNumView;

    private NoticeTongjiNumView voiceTotalNumView;
    private NoticeTongjiNumView voiceSuccessNumView;
    private NoticeTongjiNumView voiceSendingNumView;
    private NoticeTongjiNumView voiceFailNumView;

    private NoticeTongjiNumView wxTotalNumView;
    private NoticeTongjiNumView wxSuccessNumView;
    private NoticeTongjiNumView wxSendingNumView;
    private NoticeTongjiNumView wxFailNumView;

    private LinearLayout notifyRecordLayout;
    private LinearLayout rechargeRecordLayout;
    private LinearLayout templateSettingsLayout;
    private LinearLayout usageStatsLayout;

    /**
     * Created in onViewCreated, which the fragment lifecycle runs before onResume, so
     * loadHomePageData can use it when called from onResume.
     */
    private SmsRechargePresenter presenter;

    private DragFloatActionButton customerServiceButton;

    private boolean viewDestroyed;

    /**
     * Handles the reply to the MainNetManager.appNoticeHomePage request sent in loadHomePageData.
     */
    ResponseCallback2<SmsBalanceReq, AppNoticeHomePageRes> homePageCallback =
            new ResponseCallback2<SmsBalanceReq, AppNoticeHomePageRes>(getActivity()) {

                @Override
                public boolean isShowLoading() {
                    return false;
                }

                @Override
                public void onFalseMsg(SmsBalanceReq smsBalanceReq, AppNoticeHomePageRes response) {
                    super.onFalseMsg(smsBalanceReq, response);
                    LogUtils.log(response.getMsg());
                }

                @Override
                public void onTrueMsg(SmsBalanceReq smsBalanceReq, AppNoticeHomePageRes response) {
                    // A missing body or missing data ends with a fixed no-data toast. Otherwise, a
                    // false result shows the server message, or a fixed text when that message is
                    // empty.
                    AppNoticeHomePageRes.Response body = response.getBody();
                    if(body == null || body.getData() == null) {
                        ToastUtils.showToast("暂无数据");
                        return;
                    }
                    if(body.isResult()) {
                        body.getData();
                    } else {
                        String message = body.getMessage();
                        ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                    }
                }
            };

    /**
     * type is sent as the sms_or_voice extra. The click handlers pass 0 from the sms balance views
     * and the recharge area, and 1 from the voice balance views.
     */
    private void startSmsRechargeActivity(int type) {
        Intent intent = new Intent(getActivity(), SmsRechargeActivity.class);
        intent.putExtra("sms_or_voice", type);
        startActivity(intent);
    }

    /**
     * Runs on every resume, so the figures are loaded again each time the fragment comes back to
     * the foreground. The presenter callback writes both balances and all twelve counters.
     */
    public void loadHomePageData() {
        presenter.loadNoticeHomePage(getActivity(), new SmsRechargePresenter.NoticeCallback() {
            @Override
            public void onNotice(NoticeHomePageRes.Response.Data data) {
                smsBalanceView.setText(data.getSmsCountUsable());
                voiceBalanceView.setText(data.getVoiceCountUsable());

                smsTotalNumView.setNum(data.getSmsTotalNumber());
                smsSuccessNumView.setNum(data.getSmsSuccessNumber());
                smsSendingNumView.setNum(data.getSmsSendingNumber());
                smsFailNumView.setNum(data.getSmsFailCount());

                voiceTotalNumView.setNum(data.getVoiceTotalNumber());
                voiceSuccessNumView.setNum(data.getVoiceSuccessNumber());
                voiceSendingNumView.setNum(data.getVoiceSendingNumber());
                voiceFailNumView.setNum(data.getVoiceFailNumber());

                wxTotalNumView.setNum(data.getWxTotalNumber());
                wxSuccessNumView.setNum(data.getWxSuccessNumber());
                wxSendingNumView.setNum(data.getWxSendingNumber());
                wxFailNumView.setNum(data.getWxFailNumber());

                // The tip text is replaced only when the server sends a non-empty label; otherwise
                // the text from the layout stays.
                if (!StringUtils.isEmpty(data.getLabelMessage())) {
                    rechargeTipView.setText(data.getLabelMessage());
                }
                try {
                    Integer.parseInt(data.getSmsFailCount());
                } catch (Exception e) {
                }
            }
        });
        MainNetManager.appNoticeHomePage(homePageCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets dark status-bar text for the host window before the base onCreate runs.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_notice, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the balances after returning from the recharge and record
        // screens this fragment opens.
        loadHomePageData();
        LogUtils.log("NoticeFragment onResume called");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDestroyed = true;
        // Every view lookup comes first, because the click subscriptions and setType calls below
        // need these views.
        backButton = view.findViewById(R.id.fn_back_btn_iv);
        voiceBalanceView = view.findViewById(R.id.fn_voice_yue_tv);
        smsBalanceView = view.findViewById(R.id.fn_sms_yue_tv);

        smsBalanceTitleView = view.findViewById(R.id.fn_sms_yue_title_tv);
        voiceBalanceTitleView = view.findViewById(R.id.fn_voice_yue_title_tv);

        rechargeTipView = view.findViewById(R.id.fn_chognzhi_tip_tv);
        rechargeRootLayout = view.findViewById(R.id.fn_recharge_root_ll);

        smsTotalNumView = view.findViewById(R.id.fn_sms_total_num_ntnv);
        smsSuccessNumView = view.findViewById(R.id.fn_sms_success_num_ntnv);
        smsSendingNumView = view.findViewById(R.id.fn_sms_sending_num_ntnv);
        smsFailNumView = view.findViewById(R.id.fn_sms_fail_num_ntnv);

        voiceTotalNumView = view.findViewById(R.id.fn_voice_total_num_ntnv);
        voiceSuccessNumView = view.findViewById(R.id.fn_voice_success_num_ntnv);
        voiceSendingNumView = view.findViewById(R.id.fn_voice_sending_num_ntnv);
        voiceFailNumView = view.findViewById(R.id.fn_voice_fail_num_ntnv);

        wxTotalNumView = view.findViewById(R.id.fn_wx_total_num_ntnv);
        wxSuccessNumView = view.findViewById(R.id.fn_wx_success_num_ntnv);
        wxSendingNumView = view.findViewById(R.id.fn_wx_sending_num_ntnv);
        wxFailNumView = view.findViewById(R.id.fn_wx_fail_num_ntnv);

        notifyRecordLayout = view.findViewById(R.id.fn_tzjl_root_ll);
        rechargeRecordLayout = view.findViewById(R.id.fn_czjl_root_ll);
        templateSettingsLayout = view.findViewById(R.id.fn_mbsz_root_ll);
        usageStatsLayout = view.findViewById(R.id.fn_sytj_root_ll);

        // Each subscription passes the first click and drops further clicks for 500 ms, so a quick
        // double tap opens only one screen. The back button finishes the host only when the
        // context is an Activity.
        ViewObservables.viewClicks(backButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (getContext() instanceof AppCompatActivity) {
                            ((AppCompatActivity) getContext()).finish();
                        } else if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                });

        // The sms balance value and its title both open recharge with type 0; the voice pair below
        // uses 1, and the whole recharge area uses 0.
        ViewObservables.viewClicks(smsBalanceView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startSmsRechargeActivity(0);
                    }
                });

        ViewObservables.viewClicks(smsBalanceTitleView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startSmsRechargeActivity(0);
                    }
                });

        ViewObservables.viewClicks(voiceBalanceView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startSmsRechargeActivity(1);
                    }
                });

        ViewObservables.viewClicks(voiceBalanceTitleView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startSmsRechargeActivity(1);
                    }
                });

        ViewObservables.viewClicks(rechargeRootLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startSmsRechargeActivity(0);
                    }
                });

        ViewObservables.viewClicks(notifyRecordLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 通告明细
                        InformationRecordActivity.startActivity(getActivity(), 0, 0);
                    }
                });

        ViewObservables.viewClicks(rechargeRecordLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 充值明细
                        startActivity(new Intent(getActivity(), RechargeRecordActivity.class));
                    }
                });

        ViewObservables.viewClicks(templateSettingsLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 模板设置
                        NoticeTemplateKotlinActivity.startActivity(getActivity());
                    }
                });

        ViewObservables.viewClicks(usageStatsLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 使用统计
                        MsgTongjiActivity.startActivity(getActivity());
                    }
                });

        // setType(channel, kind) uses channel 0 for sms, 1 for voice and 2 for wx, and kind 0 for
        // total, 1 for fail, 2 for sending and 3 for success.
        smsTotalNumView.setType(0, 0);
        smsSuccessNumView.setType(0, 3);
        smsSendingNumView.setType(0, 2);
        smsFailNumView.setType(0, 1);

        voiceTotalNumView.setType(1, 0);
        voiceSuccessNumView.setType(1, 3);
        voiceSendingNumView.setType(1, 2);
        voiceFailNumView.setType(1, 1);

        wxTotalNumView.setType(2, 0);
        wxSuccessNumView.setType(2, 3);
        wxSendingNumView.setType(2, 2);
        wxFailNumView.setType(2, 1);

        // Opens the in-app web page with a url extra that ends with the current user's memberId,
        // read at the time of the click.
        customerServiceButton = view.findViewById(R.id.fn_kefu_btn_iv);
        ViewObservables.viewClicks(customerServiceButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = new Intent(getContext(), PrisalinHtmlActivity.class);
                        intent.putExtra("url", "https://chat.example/webchat/chat.do?c=1&jId=9&memberId=" + UserManager.getUser().memberId);
                        startActivity(intent);
                    }
                });

        // The null check lets a recreated view reuse the presenter the fragment already holds.
        if (presenter == null) {
            presenter = new SmsRechargePresenter();
        }
        // Tracking is told about the view last, once every binding is in place.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Each tracked callback here runs the base method first and then reports the event.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
