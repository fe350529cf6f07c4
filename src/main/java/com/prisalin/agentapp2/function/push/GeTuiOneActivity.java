/*
 * Screen opened from a push notification that only routes. onCreate reads the extras needOpenID,
 * needUrl and pushType, and routeByPushType then starts the matching screen. When the saved
 * preference public_auto_login is false, it goes to the login route instead. Most routes call
 * finish right after starting their target, so this activity does not stay on the back stack. The
 * other lifecycle overrides wrap their super calls in ActivityInfo tracing, and onNewIntent
 * reports to PushAutoTrackHelper.
 */
package com.prisalin.agentapp2.function.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp2.function.main.activity.AccountInfoActivity;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.main.activity.MessageDetailActivity;
import com.prisalin.agentapp2.ItemStore;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.stock.scancode.ScanCodeOutActivity;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.loginmodule.ui.AgentInfoFragment;

@Instrumented
public class GeTuiOneActivity extends Activity {
    /**
     * Filled from the intent extras in onCreate. messageId holds the needOpenID extra and is
     * forwarded to MessageDetailActivity as message_id.
     */
    private String messageId;
    private Context context;
    private String pushType;
    private String needUrl;


    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after routing, so the traced span covers
        // the whole routing decision and the start of the target screen.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        context = this;
        messageId = getIntent().getStringExtra("needOpenID");
        needUrl = getIntent().getStringExtra("needUrl");
        pushType = getIntent().getStringExtra("pushType");

        ItemStore itemStore = new ItemStore();
        itemStore.exists(messageId);
        routeByPushType();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**


     * 描述:根据类型去相应的页面
     */
    private void routeByPushType() {

        // needUrl equal to shipList is tested first, so it wins over any pushType. pushType 1, 2
        // and 3 open the task list on tabs 0, 1 and 3, not 0, 1 and 2. Any other pushType just
        // closes this activity.
        boolean isLogin = UserManager.getPrefs().getBoolean("public_auto_login", false);
        if (isLogin) {
            if (StringUtils.isEqual(needUrl, "shipList")) {
                openShipList();
                return;
            } else if (StringUtils.isEqual(pushType, "1")) { // 打开任务列表

                openTakeExpressList(0);
            } else if (StringUtils.isEqual(pushType, "2")) { // 打开任务列表对应页签

                openTakeExpressList(1);
            } else if (StringUtils.isEqual(pushType, "3")) { // 打开任务列表对应页签

                openTakeExpressList(3);
            } else if (StringUtils.isEqual(pushType, "4")) { // 投诉，打开投诉页面

                openHomeAndComplaints();
            } else if (StringUtils.isEqual(pushType, "5")) { // 打开扫码出库页面

                startActivity(new Intent(GeTuiOneActivity.this, ScanCodeOutActivity.class));
                finish();
            } else if (StringUtils.isEqual(pushType, "6")) { // 消息，打开消息页面

                Intent intent = new Intent(this, MessageDetailActivity.class);
                intent.putExtra("message_id", messageId);
                startActivity(intent);
                finish();
            } else if (StringUtils.isEqual(pushType, "7")) { // 打开账户信息页面
                AgentInfoFragment.needsReload = true;
                AccountInfoActivity.startActivity(context);
                finish();
            } else {
                finish();
            }
        } else {
            openLoginActivity();
        }
    }

    /**


     * 描述:打开首页和投诉列表
     */
    public void openHomeAndComplaints() {
        // startActivities stacks the intents in array order, so HomeActivity sits under
        // ComplaintsActivity and Back from the complaints screen lands on home.
        Intent[] newIntents = new Intent[2];
        Intent homeIntent = new Intent(context, HomeActivity.class);
        Intent complaintsIntent = new Intent(context, ComplaintsActivity.class);
        newIntents[0] = homeIntent;
        newIntents[1] = complaintsIntent;
        context.startActivities(newIntents);
        finish();
    }

    private void openLoginActivity() {
        // Navigates by route path through RouterHelper, then closes this screen so Back does not
        // return to it.
        RouterHelper.getInstance().build("/login/login_activity").navigation();
        finish();
    }

    private void openShipList() {

    }

    private void openTakeExpressList(int index) {

        // The tab index comes from routeByPushType, and msg true is always added to the task-list
        // route.
        RouterHelper.getInstance().build("/test/take_express_list_activity").withInt("tab", index).withBoolean("msg", true).navigation();
        finish();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only reports the redelivered intent. Routing runs in onCreate alone, so a new intent
        // does not open another screen.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onPause() {
        // Each lifecycle override wraps its super call in a start/end pair of ActivityInfo calls.
        // onStop reports only after super.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }


}
