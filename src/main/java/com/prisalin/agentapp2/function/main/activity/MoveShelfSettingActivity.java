/*
 * Drives the move-shelf settings screen, which holds two separate switches and a print template
 * picker. The print switch and the chosen template live only in local preferences. A template must
 * be stored before the print switch can flip, and choosing one goes out to
 * PrintInwareTemplateActivity and comes back through onActivityResult into showTemplate. The
 * notice switch lives on the server under the property moveNoticeSwitch: it is fetched once while
 * views are set up, mirrored in switchValue, and changed only after the server confirms an update.
 * The tag on tvTemplateType carries the current template type as a string from showTemplate to
 * openTemplateSelector.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.MoveShelfSettingBinding;
import kotlin.Unit;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchReq;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.pickcode.activity.PrintInwareTemplateActivity;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;

import java.util.concurrent.TimeUnit;

/**
 *
 * 移库设置页面
 */
public class MoveShelfSettingActivity extends BaseActivitys<MoveShelfSettingBinding, BaseViewModel> {

    /**
     * Seven preview views, indexed by template type 0 to 6; filled once in initViews and swapped
     * into flTemplate by showTemplate.
     */
    private View[] templateViews = new View[7];

    /**
     * Request code that ties the selector launched in openTemplateSelector to the result handled
     * in onActivityResult.
     */
    public static int requestCodePrint = 3;

    /**
     * Last server-confirmed notice value, 0 for on and 1 for off; it stays 0 until the query
     * returns a value, so a tap before then asks the server for 1.
     */
    private int switchValue = 0;

    public static void launch(Context context){
        Intent intent = new Intent(context,MoveShelfSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 开关切换
     */
    private void onToggleClick(Unit clickEvent) throws Throwable {
          toggleNoticeEnabled();
    }

    /**
     * Passes the type currently shown, read back from the tag that initViews sets to "-1" and
     * showTemplate updates; the selector's answer returns under requestCodePrint.
     */
    private void openTemplateSelector(Unit view) throws Throwable {
        Intent intent = new Intent(this, PrintInwareTemplateActivity.class);
        intent.putExtra("templateType", Integer.parseInt(binding.tvTemplateType.getTag().toString()));
        startActivityForResult(intent, requestCodePrint);
    }

    /**
     * Flips the local print switch, but refuses while no template type is stored, since turning it
     * on reveals the template area. The drawable and visibility come from the value before the
     * flip, so a stored true turns the button off and hides the area, and then the negated value
     * is saved.
     */
    private void toggleNoticeEnabled() {
        if(UserManager.getPrefs().getInt(PrefKeys.PRINT_INWARE_TEMPLATE_TYPE, -1) < 0){
            ToastUtils.showToastRes(R.string.please_select_template_type);
            return;
        }

        boolean isEnableNotice = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.MOVE_SHELF_PRINT_ENABLED, false);

        binding.ivPrintSwitch.setImageResource(isEnableNotice ? R.drawable.common_kaiguanbutton_n : R.drawable.common_kaiguanbutton_h);
        binding.layoutPrintTemplate.setVisibility(isEnableNotice ? View.GONE : View.VISIBLE);
        UserManager.getPrefs().putBoolean(PreferenceHelper.BluetoothKeys.MOVE_SHELF_PRINT_ENABLED,!isEnableNotice);

    }

    /**
     * 移库后是否通知客户  的开关
     */
    private void onMoveNoticeSwitchClick(Unit event) throws Throwable {
        //移库后是否通知客户 0为开启 1为关闭
        setMoveNoticeSetting("moveNoticeSwitch",switchValue==0?1:0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the selector is handled; a type of -1 means none came back
        // and nothing changes.
        if(requestCode == requestCodePrint && resultCode == Activity.RESULT_OK){
            int templateType = data.getIntExtra("printInwareTemplateType", -1);
            String templateTypeName = data.getStringExtra("printInwareTemplateTypeName");
            if(templateType > -1){
                showTemplate(templateType, templateTypeName);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        binding.includeTitle.tvTitle.setText("移库设置");
        binding.includeTitle.ivBack.setOnClickListener(view -> onBackClick(view));
        initViews();
        bindClickListeners();
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_move_shelf_setting;
    }


    /**
     * Inflates with attachToRoot false, so each preview stays detached until showTemplate adds it.
     * The placeholder is shown first and is replaced only when a stored type of 0 or more exists,
     * using its saved name or the select-template string when no name is saved.
     */
    private void initViews() {
        binding.tvTemplateType.setTag("-1");
        templateViews[0] = LayoutInflater.from(this).inflate(R.layout.layout_print_inware_template_1, binding.flTemplate, false);
        templateViews[1] = LayoutInflater.from(this).inflate(R.layout.layout_print_inware_template_2, binding.flTemplate, false);
        templateViews[2] = LayoutInflater.from(this).inflate(R.layout.layout_print_inware_template_3, binding.flTemplate, false);
        templateViews[3] = LayoutInflater.from(this).inflate(R.layout.layout_print_inware_template_4, binding.flTemplate, false);
        templateViews[4] = LayoutInflater.from(this).inflate(R.layout.layout_print_inware_template_5, binding.flTemplate, false);
        templateViews[5] = LayoutInflater.from(this).inflate(R.layout.layout_print_inware_template_6, binding.flTemplate, false);
        templateViews[6] = LayoutInflater.from(this).inflate(R.layout.layout_print_inware_template_7, binding.flTemplate, false);

        View defalutView = LayoutInflater.from(this).inflate(R.layout.layout_print_template_default, binding.flTemplate, false);
        binding.flTemplate.removeAllViews();
        binding.flTemplate.addView(defalutView);
        int printTemplateType = UserManager.getPrefs().getInt(PrefKeys.PRINT_INWARE_TEMPLATE_TYPE, -1);
        if(printTemplateType > -1){
            showTemplate(printTemplateType, UserManager.getPrefs().getString(PrefKeys.PRINT_INWARE_TEMPLATE_NAME, getString(R.string.please_select_template)));
        }

        //初始化开关
        boolean switchValue = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.MOVE_SHELF_PRINT_ENABLED, false);
        // This local boolean shadows the int field; true shows the on drawable and the template
        // area.
        binding.ivPrintSwitch.setImageResource(switchValue ? R.drawable.common_kaiguanbutton_h : R.drawable.common_kaiguanbutton_n);
        binding.layoutPrintTemplate.setVisibility(switchValue ? View.VISIBLE : View.GONE);

        // Asks the server for moveNoticeSwitch; the callback below sets the notice switch and its
        // tip text from the reply.
        ToPieceNetNewManager.queryBatchSwitch(queryBatchSwitchCallback,"moveNoticeSwitch");

    }
    /**
     * Error and false replies leave the screen as it is apart from what the parent callback does.
     * A true reply still checks body.isResult and shows its message, or a generic one when that is
     * empty; missing data or an empty switch value keeps the defaults.
     */
    private ResponseCallback2<QueryBatchSwitchReq, QueryBatchSwitchRes> queryBatchSwitchCallback = new ResponseCallback2<QueryBatchSwitchReq, QueryBatchSwitchRes>() {
        @Override
        public void onErrorMsg(QueryBatchSwitchReq requestBean) {
            super.onErrorMsg(requestBean);
        }

        @Override
        public void onFalseMsg(QueryBatchSwitchReq requestBean, QueryBatchSwitchRes responseBean) {
            super.onFalseMsg(requestBean, responseBean);
        }

        @Override
        public void onTrueMsg(QueryBatchSwitchReq requestBean, QueryBatchSwitchRes responseBean) {
            QueryBatchSwitchRes.Response body = responseBean.getBody();
            if (body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }

            if(!body.isResult()){
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage())? "接口异常" : body.getMessage());
                return;
            }

            QueryBatchSwitchRes.Response.Data data = body.getData();
            if(data == null || StringUtils.isEmpty(data. getMoveNoticeSwitch())){
                return;
            }
            // The string "0" means customers are notified: on drawable, gray explanation and
            // sample template; any other value shows the off drawable with a red warning.
            switchValue = Integer.parseInt(data.getMoveNoticeSwitch());
            binding.ivNoticeSwitch.setImageResource(data. getMoveNoticeSwitch().equals("0") ? R.drawable.common_kaiguanbutton_h : R.drawable.common_kaiguanbutton_n);
            if(data. getMoveNoticeSwitch().equals("0")) {
                binding.tvNoticeTip.setTextColor(getResources().getColor(R.color.color_gray_95));
                binding.tvNoticeTip.setText("移库后，将会自动给所有移库包裹客户发送通知信息；通知方式与通知模版与入库设置中一致；\n移库通知模板：\n【示例超市】您的【快递公司】包裹【旧取件码】取件码变更为【新取件码】，请尽快到【取件地址】领取；");

            }else {
                binding.tvNoticeTip.setTextColor(getResources().getColor(R.color.color_fb0101));
                binding.tvNoticeTip.setText("请谨慎选择，所有包裹移库将不会给客户发送通知信息，可能导致客户不知道取件码发生更改情况；");
            }


        }
    };

    /**
     * 设置移库后是否通知客户
     */
    private void setMoveNoticeSetting(String property, int value){
        // Shows a loading indicator while the request runs; the value is sent as a string, so 1
        // goes out as "1".
        MineNetManager.setModifySetting(new ResponseCallback2<ModifySettingReq, ModifySettingRes>(){
            @Override
            public boolean isShowLoading() {
                return true;
            }

            @Override
            public void onFalseMsg(ModifySettingReq requestBean, ModifySettingRes responseBean) {
                super.onFalseMsg(requestBean, responseBean);
                ToastUtils.showToast(responseBean.getMsg());
            }

            @Override
            public void onTrueMsg(ModifySettingReq requestBean, ModifySettingRes responseBean) {
                // switchValue and the screen change only when the server reports success, so after
                // a failure the next tap requests the same value again.
                if(responseBean.getBody().isResult()){
                    ToastUtils.showToast("设置成功");
                    switchValue = value;
                    binding.ivNoticeSwitch.setImageResource(value == 0 ? R.drawable.common_kaiguanbutton_h : R.drawable.common_kaiguanbutton_n);
                    if(value == 0) {
                        binding.tvNoticeTip.setTextColor(getResources().getColor(R.color.color_gray_95));
                        binding.tvNoticeTip.setText("移库后，将会自动给所有移库包裹客户发送通知信息；通知方式与通知模版与入库设置中一致；\n移库通知模板：\n【示例超市】您的【快递公司】包裹【旧取件码】取件码变更为【新取件码】，请尽快到【取件地址】领取；");
                    }else {
                        binding.tvNoticeTip.setTextColor(getResources().getColor(R.color.color_fb0101));
                        binding.tvNoticeTip.setText("请谨慎选择，所有包裹移库将不会给客户发送通知信息，可能导致客户不知道取件码发生更改情况；");
                    }
                }else{
                    ToastUtils.showToast("更新失败");
                }
            }
        }, property,value + "");
    }





    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // throttleFirst passes the first tap and drops further taps for two seconds, so a quick
        // double tap sends only one toggle.
        ViewObservables.viewClicks(binding.ivPrintSwitch).throttleFirst(2L , TimeUnit.SECONDS).subscribe(unit -> onToggleClick(unit));
        ViewObservables.viewClicks(binding.ivNoticeSwitch).throttleFirst(2L , TimeUnit.SECONDS).subscribe(unit -> onMoveNoticeSwitchClick(unit));
        // The surrounding row performs a click on tvTemplateType, so tapping the row and tapping
        // the text reach the same handler.
        binding.layoutTemplateType.setOnClickListener(view -> onTemplateTextClick(view));
        ViewObservables.viewClicks(binding.tvTemplateType).throttleFirst(2L , TimeUnit.SECONDS).subscribe(unit -> openTemplateSelector(unit));
    }

    /**
     * 返回
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
            // Closes the screen, then reports the click to Sensors Analytics.
            finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onTemplateTextClick(View view) {
        binding.tvTemplateType.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Expects templateType from 0 to 6, the indexes of templateViews.
     */
    private void showTemplate(int templateType, String templateName) {
        binding.tvTemplateType.setText(templateName);
        binding.tvTemplateType.setTag(String.valueOf(templateType));

        // Removes the previous preview first, because a view that still has a parent cannot be
        // added again.
        binding.flTemplate.removeAllViews();

        // Height per type: 0 and 6 get 150dp, 1, 2 and 3 get 200dp, 4 and 5 get 250dp; types 2 and
        // 4 also get a white background.
        if(templateType == 0 || templateType == 6){
            binding.flTemplate.getLayoutParams().height = ToastUtils.dp2px(150);
        }else if(templateType == 4){
            templateViews[templateType].setBackgroundResource(R.drawable.print_template_big_white_bg);
            binding.flTemplate.getLayoutParams().height = ToastUtils.dp2px(250);
        }else if(templateType == 2){
            templateViews[templateType].setBackgroundResource(R.drawable.print_template_white_bg);
            binding.flTemplate.getLayoutParams().height = ToastUtils.dp2px(200);
        }else if(templateType == 1 || templateType == 3){
            binding.flTemplate.getLayoutParams().height = ToastUtils.dp2px(200);
        }else if(templateType == 5){
            binding.flTemplate.getLayoutParams().height = ToastUtils.dp2px(250);
        }

        binding.flTemplate.addView(templateViews[templateType]);

        // Saving type and name lets initViews restore this preview next time and lets
        // toggleNoticeEnabled pass its check.
        UserManager.getPrefs().putInt(PrefKeys.PRINT_INWARE_TEMPLATE_TYPE, templateType);
        UserManager.getPrefs().putString(PrefKeys.PRINT_INWARE_TEMPLATE_NAME, templateName);
    }

}
