/*
 * Shows why a registration was rejected, using the "memo" launch extra or a fixed fallback text
 * when that extra is empty. The register button restarts registration with the "register_failure"
 * source and finishes this page. The close button and the back key both close the whole
 * registration flow instead of returning to the previous page.
 */
package com.prisalin.loginmodule.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.RegisterNavigator;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.loginmodule.R;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 入驻失败页面
 */
@Instrumented
public class RegisterFailureActivity extends BaseActivity implements View.OnClickListener {

    private Button registerButton;
    private Button closeButton;
    private TextView failureReasonText;

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();
        registerButton = (Button) findViewById(R.id.btn_register);
        closeButton = (Button) findViewById(R.id.btn_close);
        failureReasonText = (TextView) findViewById(R.id.tv_failure_reason);
        registerButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        showFailureReason();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_register_failure);
    }

    private void showFailureReason() {
        String memo = getIntent().getStringExtra("memo");
        if (StringUtils.isEmpty(memo)) {
            memo = "未填写原因";
        }
        // The reason is always prefixed, so an empty memo still shows the fallback text after the
        // label.
        failureReasonText.setText("原因:  " + memo);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the same close call as the close button, so it leaves the whole flow
        // instead of popping only this page.
        RegisterNavigator.closeRegister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, R.class);
        int viewId = view.getId();
        if (viewId == R.id.btn_register) {
            RegisterNavigator.startRegister(this, "register_failure");
            // Finishing after the restart removes this page, so back from the new registration
            // screen does not return here.
            finish();
        } else if (viewId == R.id.btn_close) {
            RegisterNavigator.closeRegister(this);
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
