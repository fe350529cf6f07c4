/*
 * Lets the user pick how notices are sent, by choosing one of three option rows whose icons show
 * the current choice. On each resume it asks the server for the noticeType switch, and
 * switchCallback selects the icon that matches the returned value. A tap clears every icon,
 * selects the tapped one, and sends the new value through getModifySetting. When that save
 * succeeds, modifyCallback queries the switch again, so the icons end up showing what the server
 * stored.
 */
package com.prisalin.agentapp2.function.sendsms.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchReq;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp2.function.sendsms.net.SetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class MsgSettingActivity extends BaseActivity {

    private ImageView togetherIcon;
    private ImageView onlyMsgIcon;
    private ImageView onlyVoiceIcon;

    /**
     * The layouts take the taps, and the icons inside them show the selection through their
     * selected state.
     */
    private LinearLayout togetherLayout;
    private LinearLayout onlyVoiceLayout;
    private LinearLayout onlyMsgLayout;

    // 消息类型 0-只发短信 1-语音与短信
    private String noticeType;

    /**
     * 设置标题
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.new_white_common_top_bar);//白色标题栏
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setLeftAndRightTitle(getResources().getString(R.string.title_sms_setting));
    }


    @Override
    protected void initData() {
        super.initData();
        togetherIcon = findViewById(R.id.iv_together);
        onlyMsgIcon = findViewById(R.id.iv_only_msg);
        onlyVoiceIcon = findViewById(R.id.iv_only_voice);

        togetherLayout = findViewById(R.id.ll_together);
        onlyVoiceLayout = findViewById(R.id.ll_only_voice);
        onlyMsgLayout = findViewById(R.id.ll_only_msg);

        // All three rows share one listener, which tells them apart by view id.
        onlyMsgLayout.setOnClickListener(optionClickListener);
        onlyVoiceLayout.setOnClickListener(optionClickListener);
        togetherLayout.setOnClickListener(optionClickListener);
    }

    @Override
    protected void init() {
        super.init();
        // Setting the layout here lets initData find its views.
        setContentView(R.layout.activity_msg_setting);
    }

    private final View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The click body sits between enter and end tracking hooks, and the view click is
            // reported to tracking after that.
            MethodInfo.onClickEventEnter(v, MsgSettingActivity.class);
            // Every icon is cleared first, so after the switch at most one icon is selected.
            clearSelection();

            int id = v.getId();
            switch (id) {
                case R.id.ll_only_msg:
                    onlyMsgIcon.setSelected(true);
                    noticeType = "0";
                    break;
                case R.id.ll_together:
                    togetherIcon.setSelected(true);
                    noticeType = "1";
                    break;
            }
            // Sends whatever value noticeType holds after the switch.
            saveNoticeType(noticeType);
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void saveNoticeType(String noticeType) {
        // The response is typed as SearchTemplatesRes and handled by modifyCallback.
        SendSmsNewNetManager.getModifySetting(modifyCallback, noticeType);
    }

    /**
     * Used by both the click handler and switchCallback before they select a single icon.
     */
    private void clearSelection() {
        onlyMsgIcon.setSelected(false);
        onlyVoiceIcon.setSelected(false);
        togetherIcon.setSelected(false);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Querying here refreshes the choice every time the screen comes back to the front, and
        // until the reply arrives the icons keep their earlier state.
        MineNetManager.querySwitch(switchCallback, "noticeType");
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Errors and failed responses are left to the base class; only a successful reply changes the
     * icons.
     */
    private final ResponseCallback2<QuerySwitchReq, QuerySwitchRes> switchCallback = new ResponseCallback2<QuerySwitchReq, QuerySwitchRes>(this) {
        @Override
        public void onErrorMsg(QuerySwitchReq requestValues) {
            super.onErrorMsg(requestValues);
        }

        @Override
        public void onFalseMsg(QuerySwitchReq requestValues, QuerySwitchRes result) {
            super.onFalseMsg(requestValues, result);
        }

        @Override
        public void onTrueMsg(QuerySwitchReq requestValues, QuerySwitchRes result) {
            QuerySwitchRes.Response body = result.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String errorMsg = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(errorMsg) ? "接口异常" : errorMsg);
                return;
            }

            // 消息类型 0-只发短信 1-语音与短信
            String switchValue = body.getData();

            // Cleared before the switch, so a value other than "0" or "1" leaves no option
            // selected.
            clearSelection();

            // A null value is mapped to "" because a switch on a null String throws
            // NullPointerException.
            switch (switchValue == null ? "" : switchValue) {
                case "0":
                    onlyMsgIcon.setSelected(true);
                    break;
                case "1":
                    togetherIcon.setSelected(true);
                    break;
            }
        }
    };

    /**
     * On an error or failed response only the base class runs, and the icon chosen by the tap
     * stays as it is.
     */
    private final ResponseCallback2<SetCurrentTemplateReq, SearchTemplatesRes> modifyCallback = new ResponseCallback2<SetCurrentTemplateReq, SearchTemplatesRes>(this) {
        @Override
        public void onErrorMsg(SetCurrentTemplateReq requestValues) {
            super.onErrorMsg(requestValues);
        }

        @Override
        public void onFalseMsg(SetCurrentTemplateReq requestValues, SearchTemplatesRes result) {
            super.onFalseMsg(requestValues, result);
        }

        @Override
        public void onTrueMsg(SetCurrentTemplateReq requestValues, SearchTemplatesRes result) {
            // After a successful save the switch is read back, so the icons follow the server's
            // value rather than the local tap.
            MineNetManager.querySwitch(switchCallback, "noticeType");
        }
    };

}
