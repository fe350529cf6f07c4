/*
 * Notice home screen: shows usable SMS and voice counts and the send totals, and links to the
 * recharge, send, record, template and setting screens. onViewCreated binds the views, wires the
 * click handlers and creates RechargeModel only once. onResume then calls onLazyLoad, which asks
 * the model for home-page data and writes each field into its TextView. Because onViewCreated runs
 * before onResume, the model and the views are ready when onLazyLoad runs.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.sendsms.activity.MsgSettingActivity;
import com.prisalin.agentapp2.function.sendsms.activity.SendSmsNewActivity;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.function.smsRecharge.bean.NoticeHomePageRes;
import com.prisalin.agentapp2.function.smsRecharge.mvp.RechargeModel;
import com.prisalin.agentapp2.stock.recharge.RechargeRecordActivity;
import com.prisalin.agentapp2.templatemodel.ui.SettingTemplateActivity;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class NoticeFragment extends Fragment {
    /**
     * Created in onViewCreated only when null, so the same instance is reused across view
     * recreations.
     */
    private RechargeModel model;// 顶部数据
    private boolean isFirst;
    private TextView tv_voice_content;
    private TextView tv_sms_content;
    private TextView tv_today_send;
    private TextView tv_fail_sms;
    TextView sms_send;
    TextView wechat_send;
    TextView voice_send;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the counts are refreshed after returning from the recharge
        // or send screens.
        onLazyLoad();
        LogUtils.e("NoticeFragment onResume called");
    }

    public void onLazyLoad() {
        // Requires model to be non-null and the views to be bound; both are set in onViewCreated.
        model.noticeHomePage(getActivity(), new RechargeModel.NoticeHomePageListener() {

            @Override
            public void setData(NoticeHomePageRes.Response.Data data) {
                tv_sms_content.setText(data.getSmsCountUsable());
                tv_voice_content.setText(data.getVoiceCountUsable());

                tv_today_send.setText(data.getTotalNumber());
                tv_fail_sms.setText(data.getSmsFailCount());
                sms_send.setText(data.getSmsTotalNumber());
                voice_send.setText(data.getVoiceTotalNumber());
                wechat_send.setText(data.getWxTotalNumber());
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isFirst = true;

        tv_voice_content = view.findViewById(R.id.tv_voice_content);
        tv_sms_content = view.findViewById(R.id.tv_sms_content);

        tv_today_send = view.findViewById(R.id.tv_today_send);
        tv_fail_sms = view.findViewById(R.id.tv_fail_sms);

        sms_send = view.findViewById(R.id.sms_send);
        wechat_send = view.findViewById(R.id.wechat_send);
        voice_send = view.findViewById(R.id.voice_send);

        view.findViewById(R.id.tv_recharge).setOnClickListener(v -> {
            // 跳转充值页面
            Intent smsRechargeIntent = new Intent(getActivity(), SmsRechargeActivity.class);
            // Passes 0 under "sms_or_voice" to the recharge screen.
            smsRechargeIntent.putExtra("sms_or_voice", 0);
            startActivity(smsRechargeIntent);
        });
        // The text and the icon for sending SMS open the same SendSmsNewActivity.
        view.findViewById(R.id.tv_send_sms).setOnClickListener(v -> {
            Intent sendSMSIntent = new Intent(getActivity(), SendSmsNewActivity.class);
            startActivity(sendSMSIntent);
        });
        view.findViewById(R.id.iv_send_sms).setOnClickListener(v -> {
            Intent sendSMSIntent = new Intent(getActivity(), SendSmsNewActivity.class);
            startActivity(sendSMSIntent);
        });
        view.findViewById(R.id.tv_send_voice).setOnClickListener(v -> {
            // Both voice-send entries only show a toast and open no screen.
            UIUtils.showToastSafe("暂未开发");
        });
        view.findViewById(R.id.iv_send_voice).setOnClickListener(v -> {
            UIUtils.showToastSafe("暂未开发");
        });
        view.findViewById(R.id.tv_notice_records).setOnClickListener(v -> {
            // 跳转通知记录页面
            Intent recordIntent = new Intent(getActivity(), InformationRecordActivity.class);
            startActivity(recordIntent);
        });
        view.findViewById(R.id.tv_recharge_records).setOnClickListener(v -> {
            // 跳转充值记录页面
            Intent rechargeRecordsIntent = new Intent(getActivity(), RechargeRecordActivity.class);
            startActivity(rechargeRecordsIntent);
        });
        view.findViewById(R.id.tv_notice_template).setOnClickListener(v -> {
            // 跳转通知模版页面
            Intent intent = new Intent(getActivity(), SettingTemplateActivity.class);
            startActivity(intent);
        });

        view.findViewById(R.id.tv_notice_setting).setOnClickListener(v -> {
            // 跳转短信设置首页
            if (!"acctype_parent".equals(SPManager.getUser().accType)) {
                UIUtils.showToastSafe("子账号无此权限");
                return;
            }
            Intent sendSettingIntent = new Intent(getActivity(), MsgSettingActivity.class);
            startActivity(sendSettingIntent);
        });

        // The model is created after the click handlers are wired but before onResume calls
        // onLazyLoad.
        if (model == null) {
            model = new RechargeModel();
        }
    }
}
