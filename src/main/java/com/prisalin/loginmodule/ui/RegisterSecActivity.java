/*
 * Hosts RegisterFormFragment for the next registration step, passing on the launch source, and
 * confirms before the user leaves. init sets the layout and adds the fragment under tag
 * "RegisterSecFragment" only when no fragment with that tag exists. This way a recreated activity
 * keeps the restored fragment instead of stacking a second one. Back opens a ConfirmDialog whose
 * leave button returns to LoginActivity.
 */
package com.prisalin.loginmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.loginmodule.bean.RegisterInfo;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * 注册后续信息填写
 */
public class RegisterSecActivity extends BaseActivity {

    /**
     * 开启注册界面
     */
    public static void launch(Activity activity, String from) {
        Intent intent = new Intent(activity, RegisterSecActivity.class);
        // The source is stored under "from"; init copies it into the fragment's KEY_FROM argument.
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /**
     * 确认离开本页
     * @param xv 离开事件内容
     * @param ishiDialog 弹窗；
     */
    private void goToLoginOnLeave(View xv, BaseDialogFragment ishiDialog) {
        // Dismisses with state loss allowed, then opens LoginActivity with CLEAR_TOP and the phone
        // from RegisterInfo; this activity does not call finish here.
        ishiDialog.dismissAllowingStateLoss();
        Intent intent = new Intent(RegisterSecActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("extra_user_mobile", RegisterInfo.getRegisterInfo().getPhone());
        startActivity(intent);
    }

    FrameLayout container;


    /**
     * actionBar
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // 添加自定义布局
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.tab_register));
        titleText.setTypeface(
                Typeface.defaultFromStyle(Typeface.BOLD));
        setLeftIcon(R.drawable.icon_left_arrow);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_register_sec);

        container = findViewById(R.id.container);
        // Skipping the add when the tag is already present prevents a duplicate fragment after
        // recreation.
        if (getSupportFragmentManager().findFragmentByTag("RegisterSecFragment") == null) {
            Intent intent = getIntent();
            String fromSource = intent.getStringExtra("from");
            Fragment fragment = new RegisterFormFragment();
            // The argument bundle is attached only when a source was given; otherwise the fragment
            // has no arguments.
            if (!StringUtils.isEmpty(fromSource)) {
                Bundle args = new Bundle();
                args.putString("KEY_FROM", fromSource);
                fragment.setArguments(args);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(container.getId(), fragment, "RegisterSecFragment").commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: "离开" goes through goToLoginOnLeave, while "继续填写" only
        // dismisses the dialog.
        ConfirmDialog.create()
                .message("离开本页？您填写的信息将不会被保存")
                .radius(20)
                .cancelButton("离开", (xv, cd) -> goToLoginOnLeave(xv, cd))
                .okButton("继续填写", (xv, cd) -> cd.dismissAllowingStateLoss())
                .show(this);
    }
}
