package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentApplyRes;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * Changes the store's opening hours (HH:mm, opening before closing), as the other profile
 * editors do: a successful change flags the profile for reload and closes the screen.
 */
public class EditOpenTimeActivity extends BaseActivity {

    /**
     * Two-digit hour 00 to 23, a colon, then two-digit minutes 00 to 59. "08:00" passes, while
     * "8:00" and "24:00" fail.
     */
    private static final String TIME = "([01]\\d|2[0-3]):[0-5]\\d";

    private EditText openEdit;
    private EditText closeEdit;
    /**
     * Stays -1 when the launching intent carries no KEY_NORM_TYPE. It is passed unchanged to
     * postStoreAddress.
     */
    private int normType = -1;

    /**
     * Puts the login info and normType into the intent; init and initData read them back under the
     * same keys.
     */
    public static void launch(Context context, LoginRes.Response.DataBean loginInfo, int normType) {
        Intent intent = new Intent(context, EditOpenTimeActivity.class);
        intent.putExtra("KEY_LOGIN_INFO", loginInfo);
        intent.putExtra("KEY_NORM_TYPE", normType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_edit_open_time);
        normType = getIntent().getIntExtra("KEY_NORM_TYPE", -1);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("修改营业时间");
    }

    @Override
    protected void initData() {
        super.initData();
        openEdit = findViewById(R.id.et_open_time);
        closeEdit = findViewById(R.id.et_close_time);
        // The extra may be absent, giving null; the two fields then start empty.
        LoginRes.Response.DataBean loginInfo = (LoginRes.Response.DataBean) getIntent().getSerializableExtra("KEY_LOGIN_INFO");
        String hours = loginInfo == null ? null : loginInfo.getBusinessTime();
        // The stored hours are split at the first '-': "08:00-22:00" fills "08:00" and "22:00". A
        // value without '-' leaves both fields empty.
        if (!StringUtils.isEmpty(hours) && hours.contains("-")) {
            openEdit.setText(hours.substring(0, hours.indexOf('-')));
            closeEdit.setText(hours.substring(hours.indexOf('-') + 1));
        }
        findViewById(R.id.tv_bottom_btn).setOnClickListener(v -> submit());
    }

    /**
     * Checks run in order: the format comes first, then the order of the two times, and only then
     * is a request sent.
     */
    private void submit() {
        String open = openEdit.getText().toString().trim();
        String close = closeEdit.getText().toString().trim();
        if (!open.matches(TIME) || !close.matches(TIME)) {
            ToastUtils.show("请输入营业时间，如 08:00");
        } else if (open.compareTo(close) >= 0) {
            ToastUtils.show("开始时间需早于结束时间");
        } else {
            // Every value is placed by position alone. The two times must stay right after the
            // sixteen leading nulls; the nulls fill the fields this screen does not change.
            AgentRequests.postStoreAddress(submitCallback, normType, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, open, close, null, null, null,
                    null, null, null, null, null, null, null);
        }
    }

    /**
     * Built with this activity as its context, and shared by every submit.
     */
    private final ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes> submitCallback = new ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes>(this) {
        @Override
        public void onTrueMsg(StoreAgentAddressReq request, StoreAgentApplyRes response) {
            StoreAgentApplyRes.Response body = response.getBody();
            // A missing body leaves the screen open, so the user can try again.
            if (body == null) {
                ToastUtils.show("暂无数据");
            } else if (body.isResult()) {
                ToastUtils.show("提交成功");
                // Sets the static flag before finish, so it is already true when the previous
                // screen comes back.
                AgentInfoFragment.needsReload = true;
                finish();
            } else {
                // Shows the server's message, or a fallback text when that message is empty.
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };
}
