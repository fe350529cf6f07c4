/*
 * Shows two rows that each open SmsRechargeActivity, and the row tapped sets the "sms_or_voice"
 * extra: 0 for the SMS row and 1 for the voice row. SmsRechargeActivity reads that extra to pick
 * its starting page and tip text. The layout is set in init and the rows are wired in initData, so
 * init must run first or the findViewById calls return null.
 */
package com.prisalin.agentapp2.function.smsRecharge;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

public class SmsAndVoiceRechargeActivity extends BaseActivity {

    @Override
    protected void initData() {

        super.initData();
        ((LinearLayout) findViewById(R.id.ll_sms_recharge)).setOnClickListener(view -> openSmsRecharge(view));
        ((LinearLayout) findViewById(R.id.ll_voice_recharge)).setOnClickListener(view -> openVoiceRecharge(view));
    }

    /**
     * 打开短信充值界面
     */
    @SensorsDataInstrumented
    private void openSmsRecharge(View view) {
        Intent smsOptionIntent = new Intent(this, SmsRechargeActivity.class);
        // 0 opens SmsRechargeActivity on page 0, the SMS page, and shows the SMS tip.
        smsOptionIntent.putExtra("sms_or_voice",0);
        startActivity(smsOptionIntent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 打开语音充值界面
     */
    @SensorsDataInstrumented
    private void openVoiceRecharge(View view) {
        Intent smsOptionIntent = new Intent(this, SmsRechargeActivity.class);
        // 1 opens on page 1, the voice page. It also shows the voice tip, the example image and
        // the postage note.
        smsOptionIntent.putExtra("sms_or_voice", 1);
        startActivity(smsOptionIntent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_sms_voice_layout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.sms_voice_recharge_title));
    }

    @Override
    protected void onResume() {
       // The resume-trace calls bracket super.onResume, so the traced span covers the base class's
       // resume work.
       ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
