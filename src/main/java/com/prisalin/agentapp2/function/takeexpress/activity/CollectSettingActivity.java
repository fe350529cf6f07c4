/*
 * Shows the pickup settings screen: rows that open related setting screens, plus one door-pickup
 * switch. The switch's state is kept in three places that must agree: the ImageView tag (a
 * Boolean), its drawable and the "take_express_is_door" preference. applyDoorSetting is the one
 * place that writes all three, taking the server code "0" for on and anything else for off. On
 * start the switch is drawn from the saved preference, then overwritten when the server's collect
 * setting arrives. A tap flips it at once and sends the new code, and the modify reply either
 * confirms the change or flips it back.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetCollectSettingReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetCollectSettingRes;
import com.prisalin.agentapp2.function.takeexpress.net.OrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.send.agreement.AgreementCustomerActivity;
import com.prisalin.agentapp2.send.order.SendOrderListActivity;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 揽件设置
 */

public class CollectSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView bindBusinessText, bindVipText, sheetTemplateSettingText,
            orderSourceText, printContentText, agreementContentText, sendOrderText;
    private UserInfo settingHelper;
    private ImageView insuredSwitch;
    /**
     * Loaded once in initSwitchState; applyDoorSetting reads them, so it must not run before that.
     */
    private Drawable openDrawable, closeDrawable;

    /**
     * Code sent by the last tap ("0" on, "1" off); modifySettingCallback reads it to confirm or
     * revert, so a second tap before the first reply changes what that reply acts on.
     */
    private String doorSettingValue;
    /**
     * Stays 1 until the order-source reply replaces it; it is passed on as the "shipSource" extra.
     */
    private int shipSource = 1;

    /**
     * Needs insuredSwitch already bound. Turns the saved boolean into the server code: true (also
     * the default when nothing is saved) gives "0", false gives "1". A first run therefore shows
     * the switch on.
     */
    private void initSwitchState() {
        openDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        closeDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        insuredSwitch.setTag(false);
        String isDoor = UserManager.getPrefs().getBoolean("take_express_is_door", true) ? "0" : "1";
        applyDoorSetting(isDoor);
    }

    /**
     * Example: "0" sets the tag true, saves true and shows the open drawable; "1" or any other
     * text sets the tag false, saves false and shows the closed one.
     */
    private void applyDoorSetting(String isDoor) {
        if (StringUtils.isEqual("0", isDoor)) {   // 0 开启
            insuredSwitch.setTag(true);
            UserManager.getPrefs().putBoolean("take_express_is_door", true);
        } else {   // 其他 关闭
            insuredSwitch.setTag(false);
            UserManager.getPrefs().putBoolean("take_express_is_door", false);
        }
        // Reads back the tag written just above, so the drawable matches the saved state in both
        // branches.
        insuredSwitch.setImageDrawable((Boolean) insuredSwitch.getTag() ? openDrawable : closeDrawable);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.collect_setting));
    }

    @Override
    protected void initData() {
        super.initData();
        bindBusinessText = (TextView) findViewById(R.id.tv_bind_business);
        bindVipText = (TextView) findViewById(R.id.tv_bind_vip);
        sheetTemplateSettingText = (TextView) findViewById(R.id.tv_sheet_template_setting);
        orderSourceText = (TextView) findViewById(R.id.tv_order_source);
        insuredSwitch = (ImageView) findViewById(R.id.switch_insured);
        printContentText = (TextView) findViewById(R.id.tv_sheet_print_content);
        agreementContentText = (TextView) findViewById(R.id.tv_agreement_content);
        sendOrderText = (TextView) findViewById(R.id.tv_send_order);
        bindBusinessText.setOnClickListener(this);
        bindVipText.setOnClickListener(this);
        sheetTemplateSettingText.setOnClickListener(this);
        insuredSwitch.setOnClickListener(this);
        orderSourceText.setOnClickListener(this);
        printContentText.setOnClickListener(this);
        agreementContentText.setOnClickListener(this);
        sendOrderText.setOnClickListener(this);
        settingHelper = UserManager.getUser();
        // The drawables and local state are set up before the server request starts, so its reply
        // can call applyDoorSetting.
        initSwitchState();
        // the door switch as the store saved it
        TakeExpressManager.getCollectSetting(collectSettingCallback);

    }

    @Override
    protected void init() {
        super.init();
        // The view ids looked up in initData come from this layout.
        setContentView(R.layout.activity_collect_setting);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and end hooks bracket the handler so that it is traced; the click is recorded
        // after both.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_sheet_template_setting:
                startActivity(new Intent(this, SheetTemplateSettingActivity.class));
                break;
            case R.id.tv_bind_business:
                startActivity(new Intent(this, SalseManBindActivity.class));
                break;
            case R.id.switch_insured:
                // Inverts the current state: tag true (on) sends "1" (off), and tag false sends
                // "0" (on).
                doorSettingValue = (boolean) insuredSwitch.getTag() ? "1" : "0";
                MineNetManager.setModifySetting(modifySettingCallback, "mailSetting", String.valueOf(doorSettingValue));
                // Applied before the server answers, so the switch and the preference change at
                // once; modifySettingCallback later keeps or reverses this.
                applyDoorSetting(doorSettingValue);
                break;
            case R.id.tv_order_source:
                EventReporter.onEventParam("send_setting_click", "type", "mail_source");
                Intent intent = new Intent(this, SSMOrderSourceActivity.class);
                // Carries the value from the last order-source reply, or 1 if none has arrived
                // yet.
                intent.putExtra("shipSource", shipSource);
                startActivity(intent);
                break;
            case R.id.tv_send_order:
                startActivity(new Intent(activity, SendOrderListActivity.class));
                break;
            case R.id.tv_sheet_print_content:
                startActivity(new Intent(this, SheetPrintContentActivity.class));
                break;
            case R.id.tv_agreement_content:
                startActivity(new Intent(activity, AgreementCustomerActivity.class));
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Reads shipSource only from a body with code 0; any other code shows the server message, and
     * a missing body shows a no-data toast. Error and false replies keep the base handling.
     */
    private ResponseCallback2<CheckBindBusinessReq, OrderSourceRes> orderSourceCallback = new ResponseCallback2<CheckBindBusinessReq, OrderSourceRes>(activity) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, OrderSourceRes response) {
            super.onFalseMsg(request, response);

        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, OrderSourceRes response) {
            OrderSourceRes.Response body = response.getBody();
            if (body != null) {
                if (body.getCode() == 0) {
                    shipSource = response.getBody().getData().getShipSource();
                } else {
                    ToastUtils.show(body.getMessage());
                }
            } else {
                ToastUtils.show("暂无数据");
            }
        }
    };


    /**
     * Only the true-reply path is overridden. The body's data is the server's door code and goes
     * straight to applyDoorSetting, which also saves it so the next start shows it before this
     * reply arrives.
     */
    private ResponseCallback2<GetCollectSettingReq, GetCollectSettingRes> collectSettingCallback = new ResponseCallback2<GetCollectSettingReq, GetCollectSettingRes>(this) {
        @Override
        public void onTrueMsg(GetCollectSettingReq request, GetCollectSettingRes response) {
            GetCollectSettingRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String message = body.getMessage();
                // Falls back to a generic error text when the server message is empty.
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            applyDoorSetting(body.getData());
        }
    };

    private ResponseCallback2<ModifySettingReq, ModifySettingRes> modifySettingCallback = new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this) {
        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
            // On success the tapped value is re-applied, though it is already shown. On failure
            // the opposite code is applied: "0" becomes "1" and anything else becomes "0",
            // returning the switch to its state before the tap.
            boolean result = response.getBody().isResult();
            if (result) {
                ToastUtils.show("设置成功");
                applyDoorSetting(doorSettingValue);
            } else {
                ToastUtils.show("更新失败");
                // Example: the switch was off, so the tap sent "0" and showed it on; a false
                // result applies "1" and turns it off again.
                applyDoorSetting(StringUtils.isEqual("0", doorSettingValue) ? "1" : "0");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket super.onCreate, so the screen's creation is timed.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Runs on every return to the screen, so shipSource picks up changes made on the
        // order-source screen before that screen is opened again.
        TakeExpressManager.queryOrderSource(orderSourceCallback);
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
