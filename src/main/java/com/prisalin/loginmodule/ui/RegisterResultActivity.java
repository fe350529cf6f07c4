/*
 * Shows the registration outcome selected by the KEY_STATUS int extra, then sends the user back to
 * LoginActivity with the registered phone filled in. launch puts the status, initData binds the
 * views and initStatusViews picks the icon and text. Both the bottom button and back start
 * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.loginmodule.bean.RegisterInfo;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 注册结果页
 */
public class RegisterResultActivity extends BaseActivity {

    private AppCompatTextView statusText;
    private AppCompatImageView statusImage;
    private AppCompatTextView resultBottomButton;

    public static void launch(Context context, int status) {
        Intent intent = new Intent(context, RegisterResultActivity.class);
        // Status 1 and 2 are the values initStatusViews understands; RegisterFirstActivity passes
        // 2 when the server returns code -8.
        intent.putExtra("KEY_STATUS", status);
        context.startActivity(intent);
    }

    private void initStatusViews() {
        // A missing extra defaults to 1, the success state; any value other than 1 or 2 leaves the
        // layout's own image and text unchanged.
        int status = getIntent().getIntExtra("KEY_STATUS", 1);

        switch (status) {
            case 1: // 注册成功
                statusImage.setImageResource(R.drawable.icon_reg_success);
                statusText.setText("注册成功");
                break;
            case 2: // 账号已注册
                statusImage.setImageResource(R.drawable.icon_reg_reged);
                statusText.setText("账号已注册");
                break;
            default:
                break;
        }

        // The button is wired here because this runs after initData has bound the views.
        resultBottomButton.setOnClickListener(v-> goToLogin(v));
    }

    /**
     * 去登录
     */
    @SensorsDataInstrumented
    private void goToLogin(View v) {
        Intent intent = new Intent(RegisterResultActivity.this, LoginActivity.class);
        // CLEAR_TOP plus the phone from RegisterInfo lets LoginActivity show the number; unlike
        // onBackPressed, this handler does not call finish.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("extra_user_mobile", RegisterInfo.getRegisterInfo().getPhone());
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * actionBar
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // 添加自定义布局
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.tab_register));
    }

    @Override
    protected void initData() {
        super.initData();
        // Lookups rely on init() having set login_activity_register_result first.
        statusText = (AppCompatTextView) findViewById(R.id.tv_text);
        statusImage = (AppCompatImageView) findViewById(R.id.iv_reg_res);

        resultBottomButton = (AppCompatTextView) findViewById(R.id.tv_bottom_btn);

        initStatusViews();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_register_result);
    }

    @Override
    public void onBackPressed() {
        // Back always returns to LoginActivity rather than the previous page, then finishes this
        // page.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("extra_user_mobile", RegisterInfo.getRegisterInfo().getPhone());
        startActivity(intent);
        finish();
    }

}
