/*
 * Hosts two TemplateTabFragment tabs, created with arguments 0 and 1, and switches between them
 * with a radio group. Before showing them it requests shop settings. On success the returned
 * fields are written to UserManager prefs and the cached user is cleared. Every outcome, whether
 * error, false message, null body, false result or success, then adds the fragments and binds the
 * listeners, so the screen still appears when the request fails.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.concurrent.TimeUnit;

public class NoticeTemplateActivity extends BaseActivity {
    private LinearLayout backButtonRoot;
    private RadioGroup radioGroup;
    private TemplateTabFragment voiceFragment;
    private TemplateTabFragment msgFragment;

    /**
     * Lets the caller choose the request code; the context must be an Activity because of the
     * cast.
     */
    public static void startActivity(Context context, int defaultTemplateTypeTab, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeTemplateActivity.class);
        intent.putExtra("param_default_goto_template_type", defaultTemplateTypeTab);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the other overload, but with request code 1.
     */
    public static void startActivity(Context context, int defaultTemplateTypeTab) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeTemplateActivity.class);
        intent.putExtra("param_default_goto_template_type", defaultTemplateTypeTab);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    private void initViews() {
        backButtonRoot = findViewById(R.id.atn_back_btn_root_ll);
        radioGroup = (RadioGroup) findViewById(R.id.atn_radio_group);
    }

    /**
     * Each callback path ends with showFragments followed by bindListeners, each run once per
     * response. So the tabs, the back handler and the radio listener exist only after the settings
     * request completes.
     */
    private ResponseCallback2 settingCallback = new ResponseCallback2<GetSettingReq, LoginRes>() {
        @Override
        public void onErrorMsg(GetSettingReq request) {
            super.onErrorMsg(request);
            showFragments();
            bindListeners();
        }

        @Override
        public void onFalseMsg(GetSettingReq request, LoginRes response) {
            super.onFalseMsg(request, response);
            showFragments();
            bindListeners();
        }


        @Override
        public void onTrueMsg(GetSettingReq request, LoginRes response) {
            LoginRes.Response res = response.getBody();
            if (res == null) {
                showFragments();
                bindListeners();
                return;
            }
            if (!res.isResult()) {
                showFragments();
                bindListeners();
                return;
            }

            // Copies each settings field under its pref key and then calls clearCachedUser, after
            // all the puts.
            LoginRes.Response.DataBean bean = res.getData();
            UserManager.getPrefs().put("user_agent_name", bean.getAgentName());
            UserManager.getPrefs().put("user_address", bean.getAddress());
            UserManager.getPrefs().put("user_business_time", bean.getBusinessTime());
            UserManager.getPrefs().put("public_provincename", bean.getProvinceName());
            UserManager.getPrefs().put("public_countyname", bean.getCountyName());
            UserManager.getPrefs().put("public_cityname", bean.getCityName());
            UserManager.getPrefs().put("public_provinceid", bean.getProvinceId());
            UserManager.getPrefs().put("public_cityid", bean.getCityId());
            UserManager.getPrefs().put("public_countyid", bean.getCountyId());
            UserManager.getPrefs().put("public_town", bean.getTown());
            UserManager.getPrefs().put("public_settle_addr", bean.getSettledAddr());
            UserManager.getPrefs().put("public_latitude", bean.getLatitude());
            UserManager.getPrefs().put("public_longitude", bean.getLongitude());
            UserManager.getPrefs().put("shop_contact_phone", bean.getContactPhone());
            UserManager.clearCachedUser();

            showFragments();
            bindListeners();
        }
    };


    @Override
    protected void initData() {
        super.initData();
        initViews();
        // Views are looked up before the request so that the callback, which binds listeners to
        // them, finds them set.
        loadSettings();
    }

    @Override
    protected void init() {
        super.init();
        ImmersionBar.with(this)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.activity_template_notice);
    }


    /**
     * Fragments are created lazily. Both go into the same container in one transaction, with the
     * message tab hidden and the voice tab shown, so the voice tab is the first one visible.
     * commitAllowingStateLoss lets the commit go through even if the activity's state was saved
     * while the request was in flight.
     */
    private void showFragments() {
        if (voiceFragment == null) {
            voiceFragment = TemplateTabFragment.newInstance(0);
        }
        if (msgFragment == null) {
            msgFragment = TemplateTabFragment.newInstance(1);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, msgFragment);
        transaction.add(R.id.container, voiceFragment);
        transaction.hide(msgFragment);
        transaction.show(voiceFragment);
        transaction.commitAllowingStateLoss();
    }

    @SensorsDataInstrumented
    private void onTemplateTypeChanged(RadioGroup group, int checkedId) {
        // Each case hides one fragment and shows the other in a single transaction. A checkedId
        // matching neither case leaves both unchanged, and the tracking call runs either way.
        switch (checkedId) {
            case R.id.atn_radio_voice:
                getSupportFragmentManager().beginTransaction().hide(voiceFragment).show(msgFragment).commitAllowingStateLoss();
                break;
            case R.id.atn_radio_msg:
                getSupportFragmentManager().beginTransaction().hide(msgFragment).show(voiceFragment).commitAllowingStateLoss();
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    public void loadSettings() {
        // Asks for the "basic" section of the shop info; the response reaches settingCallback.
        AgentRequests.getShopInfo(settingCallback, "basic"); // 获取 logininfo
    }

    private void bindListeners() {
        // 返回
        ViewObservables.viewClicks(backButtonRoot).throttleFirst(500,
                TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            // Back clicks are throttled to one per 500 ms and simply finish the activity.
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });

        // The radio listener is attached only here, after settings load, so checking a radio
        // button earlier switches nothing.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> NoticeTemplateActivity.this.onTemplateTypeChanged(radioGroup, i));
    }
}
