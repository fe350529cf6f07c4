/*
 * Receives WeChat payment results and routes each one either to the shop order screens or to
 * EventBus subscribers. onCreate and onNewIntent both pass the launching intent to the WeChat API
 * object, which calls back onReq or onResp on this activity. onResp reads the pay error code and a
 * flag on the application singleton to choose between navigation and an event. The remaining
 * lifecycle overrides only wrap the framework calls with tracing start and end markers.
 */
package com.prisalin.AgentApp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.function.shop.order.activity.PayShopOrderActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderListActivity;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ActivityStack;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, so it is set before any later intent reaches
     * this activity.
     */
    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        LogUtils.log("支付Creat: -------------");
        super.onCreate(savedInstanceState);

        // The API object must exist before handleIntent, which parses the intent and dispatches it
        // to onReq or onResp here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        ActivityInfo.endTraceActivity(this.getClass().getName());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        LogUtils.log("支付NewIntent: -------------");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.log("支付Req: -------------");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log("支付Resp: -------------" + resp.errCode);
        // Only the pay command is handled; responses of any other command type pass through with
        // nothing done.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int ret = resp.errCode;
            // The application-wide flag selects the flow: true means the shop order purchase,
            // handled here with screens and toasts; false means another payer that listens for the
            // "payStatue" event.
            boolean flag = AgentAPP.getInstance().isOrderBuy();
            // In the WeChat SDK's codes, 0 is success, -1 a general error and -2 a cancel by the
            // user.
            if (ret == 0) {
                if (flag) {
                    // On a shop order success the order list opens on tab 2 and the pay screen is
                    // closed, so it is no longer on the back stack.
                    Intent intent = new Intent(WXPayEntryActivity.this, ShopOrderListActivity.class);
                    intent.putExtra("tab", 2);
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivity(PayShopOrderActivity.class);
                } else {
                    // The event carries true on success, and subscribers decide what to show.
                    EventBus.getDefault().post(new MessageEvent<>(
                            "payStatue", true));
                }
                finish();
            }
            if (ret == -1) {
                if (flag) {
                    ToastUtils.show("支付失败,请重试");
                } else {
                    EventBus.getDefault().post(new MessageEvent<>(
                            "payStatue", false));
                }
                finish();
            }
            if (ret == -2) {
                if (flag) {
                    ToastUtils.show("支付取消");
                } else {
                    // Cancel posts the same false payload as failure, so subscribers see no
                    // difference between the two.
                    EventBus.getDefault().post(new MessageEvent<>(
                            "payStatue", false));
                }
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());

        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());

    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());

        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());

    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());

        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());

    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
