/*
 * Shows and edits the parcel sign-in settings: a daily auto-sign time, a switch for the notice
 * sent when a parcel is signed without leaving stock, and an auto-sign switch for each company. On
 * start it hides the notice template rows, fills the static texts, fetches the settings through
 * MineNetManager.getSignSetting and then wires the listeners. signSettingCallback writes the
 * response into the views, the notOutNoticeEnabled flag and the shared preference. Later edits go
 * to the server first and change the view only when the server reports success. Time and
 * notice-switch edits are refused for accounts not of type acctype_parent.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StockSignSettingBinding;
import com.prisalin.agentapp2.StatusBarUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.TimePickerDialogHelper;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.common.ui.widget.CompanyAutoSignView;
import com.prisalin.agentapp2.function.delivery.utils.TemplateUtil;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.SetSignTimeReq;
import com.prisalin.agentapp2.function.mine.net.SignSettingReq;
import com.prisalin.agentapp2.function.mine.net.SignSettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.agentapp2.templatemodel.ui.NoticeTemplateKotlinActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 签收设置
 */
public class StockSignSettingActivity extends BaseActivitys<StockSignSettingBinding, BaseViewModel> implements TimePickerDialogHelper.OnTimePickedListener, CompanyAutoSignView.OnSwitchChangedListener {

    // "0" 表示签收不出库通知已开启
    private boolean notOutNoticeEnabled = true;

    @Override
    public int getVariableId() {
        return 1;
    }

    /**
     * Besides naming the layout, this sets dark status-bar text through ImmersionBar, so that side
     * effect runs whenever the base class asks for the layout.
     */
    @Override
    public int getLayoutId(Bundle bundle) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        return R.layout.activity_stock_signin_setting;
    }

    /**
     * Runs setup in a fixed order: hide the template rows, fill the texts and padding, send the
     * settings request, then attach listeners. The request is asynchronous, so listeners are
     * attached before its response arrives.
     */
    @Override
    public void initView(){
        super.initView();

        //隐藏通知模板入口
        binding.noticeTemplateEntry.setVisibility(View.GONE);
        binding.noticeTemplateRow.setVisibility(View.GONE);

        initViews();
        loadSignSetting();

        bindListeners();
    }

    /**
     * All ten company views report to onSwitchChanged on this activity, which reloads every
     * setting rather than patching one view.
     */
    private void bindListeners() {
        binding.prisalinSign.setListener(this);
        binding.shentongSign.setListener(this);
        binding.zhongtongSign.setListener(this);
        binding.yuantongSign.setListener(this);
        binding.debangSign.setListener(this);
        binding.youzhengSign.setListener(this);
        binding.jituSign.setListener(this);
        binding.shunfengSign.setListener(this);
        binding.fengwangSign.setListener(this);
        binding.danniaoSign.setListener(this);
        // Tapping the whole time row forwards to the time text's click, so both share the account
        // check and the picker.
        binding.signTimeRow.setOnClickListener(this::onSignTimeRowClick);
        binding.tvSignTime.setOnClickListener(this::onSignTimeClick);

        // throttleFirst passes the first tap and drops further taps for 2 seconds. This keeps a
        // quick double tap from sending the same value twice before the first response flips the
        // flag.
        ViewObservables.clicks(binding.ivNotOutNoticeSwitch).throttleFirst(2, TimeUnit.SECONDS).subscribe(new ThrowingConsumer<Object>() {

            @Override
            public void accept(Object o) throws Exception {
                // Only accounts whose type equals acctype_parent may change the switch; any other
                // account gets a toast and no request is sent.
                if (!"acctype_parent".equals(UserManager.getUserInfo().accountType)) {
                    ToastUtils.showToast("子账号无此权限");
                    return;
                }

                ResponseCallback2<ModifySettingReq, ModifySettingRes> modifySettingCallback = new ResponseCallback2<ModifySettingReq, ModifySettingRes>() {

                    @Override
                    public void onFalseMsg(ModifySettingReq requestBean, ModifySettingRes responseBean) {
                        super.onFalseMsg(requestBean, responseBean);
                        ToastUtils.showToast(responseBean.getMsg());
                    }

                    @Override
                    public void onTrueMsg(ModifySettingReq requestBean, ModifySettingRes responseBean) {
                        if (responseBean.getBody().isResult()) {
                            ToastUtils.showToast("设置成功");

                            // The flag flips only after the server succeeds. Example: with the
                            // flag true the request sends "1"; on success the flag becomes false,
                            // the preference stores "1" and the off icon is shown.
                            notOutNoticeEnabled = !notOutNoticeEnabled;
                            UserManager.getPreferences().putString("signNotOutNoticeSwitch",
                                    notOutNoticeEnabled ? "0" : "1");
                            binding.ivNotOutNoticeSwitch.setImageResource(notOutNoticeEnabled ? R.drawable.common_kaiguanbutton_h : R.drawable.common_kaiguanbutton_n);
                        } else {
                            ToastUtils.showToast("更新失败");
                        }
                    }

                    @Override
                    public boolean isShowLoading() {
                        return true;
                    }
                };
                // The value sent is the inverse of the current state, because "0" means enabled:
                // enabled sends "1" to switch off, and disabled sends "0" to switch on.
                MineNetManager.setModifySetting(modifySettingCallback, "signNotOutNoticeSwitch", notOutNoticeEnabled ? "1" : "0");
            }
        });

        binding.noticeTemplateEntry.setOnClickListener(this::onNoticeTemplateClick);
        binding.noticeTemplateRow.setOnClickListener(this::onAutoSignRowClick);
    }

    private void initViews() {
        binding.titleBar.tvTitle.setText("签收不出库");
        binding.titleBar.back.setOnClickListener(this::onBackClick);

        // Rendered through Html.fromHtml like the next hint, though only the auto-sign hint
        // carries markup, a <br/> line break and a red font.
        binding.tvNotOutNoticeHint.setText(Html.fromHtml("开启后, 签收不出库后自动给收件人发送代签收通知, 包括短信、微信。关闭后客户投诉概率将增加，谨慎操作。"));

        binding.tvAutoSignHint.setText(Html.fromHtml("开启后, 超过自动签收日期和时间后, 包裹将自动签收。可能引起客户投诉，谨慎操作。<br/><br/><font color=\"#FD0101\">自动签收日期从入库次日起算。举例，若自动签收日期设为5天，自动签收时间设为每日18:00，则1号入库的快件，将在6号18:00自动代签收。</font>"));

        // Top padding equal to the status bar height keeps the content below the status bar, whose
        // text colour getLayoutId sets.
        binding.contentLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @SensorsDataInstrumented
    private void onSignTimeRowClick(View view) {
        binding.tvSignTime.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSignTimeClick(View view) {
        if (!"acctype_parent".equals(UserManager.getUserInfo().accountType)) {
            ToastUtils.showToast("子账号无此权限");
            // The click is still tracked on the refused path before returning.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // The tag holds the bare HH:mm time set by the settings response, and the picker gets it
        // as its starting value. Before that response arrives the tag is unset, so null is passed.
        // The picked time comes back through onSignTimeSelected.
        TimePickerDialogHelper.show(this,this,(String) binding.tvSignTime.getTag());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onNoticeTemplateClick(View view) {
        // Opens the template page with request code 1010, which onActivityResult checks in order
        // to reload the settings.
        NoticeTemplateKotlinActivity.startActivity(this, 0, 1010);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAutoSignRowClick(View view) {
        // The template row forwards its click to the entry, so both open the template page;
        // initView hides both.
        binding.noticeTemplateEntry.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Every reload reuses the same signSettingCallback field, so repeated calls all update the
     * same views.
     */
    private void loadSignSetting() {
        MineNetManager.getSignSetting(signSettingCallback);
    }

    /**
     * A null body or a false result stops before any view changes. The toast shows the server
     * message, or the default text when the message is empty.
     */
    ResponseCallback2<SignSettingReq, SignSettingRes> signSettingCallback = new ResponseCallback2<SignSettingReq, SignSettingRes>() {

        @Override
        public void onTrueMsg(SignSettingReq requestBean, SignSettingRes responseBean) {
            SignSettingRes.Response body = responseBean.getBody();
            final String defaultError = "接口异常";
            if (body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }

            if (!body.isResult()) {
                ToastUtils.showToast(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : defaultError);
                return;
            }

            SignSettingRes.Data data = body.getData();

            // A null sign time falls back to 18:00: the text reads 每日18:00 and the tag stores only
            // 18:00 for the picker.
            binding.tvSignTime.setText(data.getSignTime() ==null ? "每日18:00" : "每日" + data.getSignTime());
            binding.tvSignTime.setTag(data.getSignTime() ==null ? "18:00" : data.getSignTime());

            // The template text is left untouched when the server sends none.
            if (data.getTemplateContent() != null) {
                binding.tvTemplateContent.setText(TemplateUtil.getListColoredTitleTemplateContent(data.getTemplateContent(), false, true));
            }

            // Only the exact string "0" counts as enabled. "1", null or any other value shows the
            // off icon, and the raw server value is stored in the preference as it is.
            notOutNoticeEnabled = "0".equals(data.getSignNotOutNoticeSwitch());
            UserManager.getPreferences().putString("signNotOutNoticeSwitch", data.getSignNotOutNoticeSwitch());
            binding.ivNotOutNoticeSwitch.setImageResource(notOutNoticeEnabled ? R.drawable.common_kaiguanbutton_h : R.drawable.common_kaiguanbutton_n);
            List<SignSettingRes.CorSetting> corporateSettings = data.getCorporateSettings();
            // A null list leaves the company views as they were. Each entry picks its view by the
            // corporate key, and a key that matches no case is skipped.
            if (corporateSettings != null) {
                for (SignSettingRes.CorSetting setting : corporateSettings) {
                    // openFlag 1 turns a switch on and any other number turns it off. Example: an
                    // entry that matches a case, with openFlag 1 and signDays 5, turns that view
                    // on with 5 days and stores the entry's id on the view.
                    switch (setting.getCorporate()) {
                        case "express_shentong":
                            binding.shentongSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.shentongSign.setAutoDays(setting.getSignDays());
                            binding.shentongSign.setCompanyId(setting.getId());
                            break;
                        case "express_zhongtong":
                            binding.zhongtongSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.zhongtongSign.setAutoDays(setting.getSignDays());
                            binding.zhongtongSign.setCompanyId(setting.getId());
                            break;
                        case "express_yuantong":
                            binding.yuantongSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.yuantongSign.setAutoDays(setting.getSignDays());
                            binding.yuantongSign.setCompanyId(setting.getId());
                            break;
                        case "express_debang":
                            binding.debangSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.debangSign.setAutoDays(setting.getSignDays());
                            binding.debangSign.setCompanyId(setting.getId());
                            break;
                        case "express_youzheng":
                            binding.youzhengSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.youzhengSign.setAutoDays(setting.getSignDays());
                            binding.youzhengSign.setCompanyId(setting.getId());
                            break;
                        case "express_jitu":
                            binding.jituSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.jituSign.setAutoDays(setting.getSignDays());
                            binding.jituSign.setCompanyId(setting.getId());
                            break;
                        case "express_shunfeng":
                            binding.shunfengSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.shunfengSign.setAutoDays(setting.getSignDays());
                            binding.shunfengSign.setCompanyId(setting.getId());
                            break;
                        case "express_fengwang":
                            binding.fengwangSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.fengwangSign.setAutoDays(setting.getSignDays());
                            binding.fengwangSign.setCompanyId(setting.getId());
                            break;
                        case "express_danniao":
                            binding.danniaoSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.danniaoSign.setAutoDays(setting.getSignDays());
                            binding.danniaoSign.setCompanyId(setting.getId());
                            break;
                        case "express_prisalin":
                            binding.prisalinSign.setSwitchImageStatue(setting.getOpenFlag() == 1);
                            binding.prisalinSign.setAutoDays(setting.getSignDays());
                            binding.prisalinSign.setCompanyId(setting.getId());
                            break;
                    }
                }
            }

        }
    };

    /**
     * Starts this screen from the given context with an explicit intent and no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, StockSignSettingActivity.class));
    }

    @Override
    public void onSignTimeSelected(final String time) {
        // A null pick sends nothing.
        if (time == null) {
            return;
        }

        MineNetManager.setSignTime(new ResponseCallback2<SetSignTimeReq, CommonCheckRes>() {

            @Override
            public void onTrueMsg(SetSignTimeReq requestBean, CommonCheckRes responseBean) {
                CommonCheckRes.Response body = responseBean.getBody();
                final String defaultError = "接口异常";
                if (body == null) {
                    ToastUtils.showToast("接口异常");
                    return;
                }

                if (!body.isResult()) {
                    ToastUtils.showToast(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : defaultError);
                    return;
                }

                ToastUtils.showToast("设置成功");
                // The tag and text change only after the server accepts, so the next picker opens
                // at the saved time.
                binding.tvSignTime.setTag(time);
                binding.tvSignTime.setText("每日 " + time);
            }
        }, time);
    }

    @Override
    public void onSwitchChanged(int position) {
        // Reloads every setting whatever position is reported, so each company view is refreshed
        // from the server.
        loadSignSetting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010：通知模板页返回
        if (1010 == requestCode && resultCode == Activity.RESULT_OK) {
            loadSignSetting();
        } else if (1011 == requestCode) {
            loadSignSetting();
        }
    }
}
