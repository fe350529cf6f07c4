/*
 * Shows the notice template screen, which switches between an SMS template tab and a voice
 * template tab, after first fetching the shop's basic settings. initData starts the settings
 * request, and every outcome of settingCallback (error, false result, empty body or success) then
 * calls showFragments and bindListeners. On success the shop fields are cached in UserManager
 * preferences before the UI is built. showFragments creates the two TemplateTabFragment instances
 * that the radio-group handler later hides and shows. Launcher opens the screen for a result with
 * a default template type extra.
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
import com.prisalin.agentapp2.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.EmptyHolder2;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.concurrent.TimeUnit;

/**
 * 模板管理
 * 自定义短信模板 和 语音模板
 */
public final class NoticeTemplateKotlinActivity extends BaseActivity {
    /**
     * Shared launcher behind the static startActivity overloads; it is built through the marker
     * constructor, which ignores its null argument.
     */
    public static final Launcher companion = new Launcher((EmptyHolder2) null);

    /**
     * Set by showFragments and then read by onTabChecked, so the tab listener must only be bound
     * after showFragments has run, as every callback branch does.
     */
    private TemplateTabFragment msgSettingTemplateFragment;
    private TemplateTabFragment voiceSettingTemplateFragment;

    /**
     * Target of the throttled back-button stream; it closes the activity with no result set here.
     */
    private static final void onBackClicked(NoticeTemplateKotlinActivity activity, Unit it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }


    /**
     * Creates each tab fragment only if its field is still null, so existing instances are reused;
     * type 0 is SMS and type 1 is voice.
     */
    private final void showFragments() {
        if (this.msgSettingTemplateFragment == null) {
            TemplateTabFragment newInstance = TemplateTabFragment.newInstance(0);
            Intrinsics.checkNotNullExpressionValue(newInstance, "newInstance(MsgAndVoiceSettingTemplateFragment.TYPE_短信)");
            this.msgSettingTemplateFragment = newInstance;
        }
        if (this.voiceSettingTemplateFragment == null) {
            TemplateTabFragment newInstance2 = TemplateTabFragment.newInstance(1);
            Intrinsics.checkNotNullExpressionValue(newInstance2, "newInstance(MsgAndVoiceSettingTemplateFragment.TYPE_语音)");
            this.voiceSettingTemplateFragment = newInstance2;
        }
        // Both fragments go into the same R.id.container and are switched with hide/show rather
        // than replace, so each keeps its view state while hidden.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "getSupportFragmentManager().beginTransaction()");
        TemplateTabFragment templateTabFragment = this.voiceSettingTemplateFragment;
        if (templateTabFragment != null) {
            FragmentTransaction add = beginTransaction.add(R.id.container, templateTabFragment);
            TemplateTabFragment templateTabFragment2 = this.msgSettingTemplateFragment;
            if (templateTabFragment2 != null) {
                FragmentTransaction add2 = add.add(R.id.container, templateTabFragment2);
                TemplateTabFragment templateTabFragment3 = this.voiceSettingTemplateFragment;
                if (templateTabFragment3 != null) {
                    // Hiding voice and showing SMS in the same transaction makes the SMS tab the
                    // one visible on first display.
                    FragmentTransaction hide = add2.hide(templateTabFragment3);
                    TemplateTabFragment templateTabFragment4 = this.msgSettingTemplateFragment;
                    if (templateTabFragment4 != null) {
                        hide.show(templateTabFragment4);
                        // Allowing state loss lets the commit go through even if the settings
                        // response arrives after the activity's state has been saved.
                        beginTransaction.commitAllowingStateLoss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("msgSettingTemplateFragment");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("voiceSettingTemplateFragment");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("msgSettingTemplateFragment");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("voiceSettingTemplateFragment");
        throw null;
    }

    /**
     * Wires the back button and the SMS/voice radio group; it is called from each settingCallback
     * branch, after showFragments.
     */
    private final void bindListeners() {

        LinearLayout atn_back_btn_root_ll = findViewById(R.id.atn_back_btn_root_ll);
        Intrinsics.checkNotNullExpressionValue(atn_back_btn_root_ll, "atn_back_btn_root_ll");
        final NoticeTemplateKotlinActivity activity = this;
        // ignore repeated clicks on the back button within 500 ms
        ViewObservables.clicks(atn_back_btn_root_ll)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(event -> NoticeTemplateKotlinActivity.onBackClicked(activity, event));

        ((RadioGroup) findViewById(R.id.atn_radio_group))
                .setOnCheckedChangeListener((group, checkedId) -> onTabChecked(activity, group, checkedId));
    }


    /**
     * Radio-group handler that swaps which template fragment is visible, hiding one and showing
     * the other in a single transaction.
     */
    @SensorsDataInstrumented
    private static final void onTabChecked(NoticeTemplateKotlinActivity activity, RadioGroup group, int checkedId) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The SMS id shows the SMS fragment and the voice id shows the voice fragment; any other
        // id changes no fragment but is still tracked.
        switch (checkedId) {
            case R.id.atn_radio_msg:
                FragmentTransaction fragmentTransaction =
                        activity.getSupportFragmentManager().beginTransaction();
                TemplateTabFragment templateTabFragment1 = activity.voiceSettingTemplateFragment;
                if (templateTabFragment1 != null) {
                    FragmentTransaction h = fragmentTransaction.hide(templateTabFragment1);
                    TemplateTabFragment templateTabFragment2 = activity.msgSettingTemplateFragment;
                    if (templateTabFragment2 != null) {
                        h.show(templateTabFragment2).commitAllowingStateLoss();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("msgSettingTemplateFragment");
                        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("voiceSettingTemplateFragment");
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                    throw null;
                }
                break;
            case R.id.atn_radio_voice:
                FragmentTransaction fragmentTransaction2 =
                        activity.getSupportFragmentManager().beginTransaction();
                TemplateTabFragment templateTabFragment3 = activity.msgSettingTemplateFragment;
                if (templateTabFragment3 != null) {
                    FragmentTransaction h2 = fragmentTransaction2.hide(templateTabFragment3);
                    TemplateTabFragment templateTabFragment4 = activity.voiceSettingTemplateFragment;
                    if (templateTabFragment4 != null) {
                        h2.show(templateTabFragment4).commitAllowingStateLoss();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("voiceSettingTemplateFragment");
                        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("msgSettingTemplateFragment");
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                    throw null;
                }
                break;
        }
        // Reports the checked radio button to Sensors Data analytics after the fragment swap.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }


    /**
     * Requests shop info with the "basic" argument; the screen's content is built only when
     * settingCallback receives a result or an error.
     */
    private final void loadSettings() {
        AgentRequests.getShopInfo(this.settingCallback, "basic");
    }


    /**
     * Starts the settings request after the base class has done its own data setup.
     */
    @Override
    protected void initData() {
        super.initData();
        loadSettings();
    }

    /**
     * Sets a dark status-bar font before the layout that holds R.id.container and the radio group
     * is inflated.
     */
    @Override
    protected void init() {
        super.init();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_template_notice);
    }

    /**
     * Every path through this callback ends with showFragments then bindListeners, so a failed
     * request still leaves a usable screen.
     */
    private final ResponseCallback2<GetSettingReq, LoginRes> settingCallback = new ResponseCallback2<GetSettingReq, LoginRes>(this) {

        @Override
        public void onErrorMsg(GetSettingReq request) {
            super.onErrorMsg(request);
            NoticeTemplateKotlinActivity.this.showFragments();
            NoticeTemplateKotlinActivity.this.bindListeners();
        }

        @Override
        public void onFalseMsg(GetSettingReq request, LoginRes response) {
            super.onFalseMsg(request, response);
            NoticeTemplateKotlinActivity.this.showFragments();
            NoticeTemplateKotlinActivity.this.bindListeners();
        }

        @Override
        public void onTrueMsg(GetSettingReq request, LoginRes response) {
            // A missing response or body skips caching and goes straight to building the UI.
            if (response == null || response.getBody() == null) {
                NoticeTemplateKotlinActivity.this.showFragments();
                NoticeTemplateKotlinActivity.this.bindListeners();
                return;
            }
            LoginRes.Response body = response.getBody();
            Intrinsics.checkNotNullExpressionValue(body, "response.body");
            // A body whose result flag is false is handled like a failure: no preferences are
            // written.
            if (!body.isResult()) {
                NoticeTemplateKotlinActivity.this.showFragments();
                NoticeTemplateKotlinActivity.this.bindListeners();
                return;
            }
            LoginRes.Response.DataBean data = body.getData();
            Intrinsics.checkNotNullExpressionValue(data, "body.data");
            // Stores name, address, business hours, region names and ids, town, settled address,
            // coordinates and contact phone under fixed preference keys.
            UserManager.getPrefs().put("user_agent_name", data.getAgentName());
            UserManager.getPrefs().put("user_address", data.getAddress());
            UserManager.getPrefs().put("user_business_time", data.getBusinessTime());
            UserManager.getPrefs().put("public_provincename", data.getProvinceName());
            UserManager.getPrefs().put("public_countyname", data.getCountyName());
            UserManager.getPrefs().put("public_cityname", data.getCityName());
            UserManager.getPrefs().put("public_provinceid", data.getProvinceId());
            UserManager.getPrefs().put("public_cityid", data.getCityId());
            UserManager.getPrefs().put("public_countyid", data.getCountyId());
            UserManager.getPrefs().put("public_town", data.getTown());
            UserManager.getPrefs().put("public_settle_addr", data.getSettledAddr());
            UserManager.getPrefs().put("public_latitude", data.getLatitude());
            UserManager.getPrefs().put("public_longitude", data.getLongitude());
            UserManager.getPrefs().put("shop_contact_phone", data.getContactPhone());
            // Called only after all the preference writes above have run.
            UserManager.clearCachedUser();
            NoticeTemplateKotlinActivity.this.showFragments();
            NoticeTemplateKotlinActivity.this.bindListeners();
        }
    };

    /**
     * Holds the launch logic; startWithType does the work and start supplies default values.
     */
    public static final  class Launcher {
        private Launcher() {
        }

        public final  void start(Context mContext) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            // Defaults: template type 0 and request code 1.
            startWithType(mContext, 0, 1);
        }

        /**
         * mContext must be an Activity, because it is cast to one to call startActivityForResult.
         */
        public final void startWithType(Context mContext, int defaultType, int requestCode) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intent intent = new Intent();
            intent.setClass(mContext, NoticeTemplateKotlinActivity.class);
            // The default type travels to the screen under the "param_default_goto_template_type"
            // extra.
            intent.putExtra("param_default_goto_template_type", defaultType);
            ((Activity) mContext).startActivityForResult(intent, requestCode);

        }

        /**
         * Public constructor used by the static companion field; the marker argument is not read.
         */
        public Launcher(EmptyHolder2 marker) {
            this();
        }
    }

    /**
     * Convenience entry point equivalent to companion.start, using type 0 and request code 1.
     */
    public static final void startActivity(Context context) {
        companion.start(context);
    }

    /**
     * Convenience entry point that passes the given type and request code through to
     * startWithType.
     */
    public static final void startActivity(Context context, int defaultType, int requestCode) {
        companion.startWithType(context, defaultType, requestCode);
    }

}
