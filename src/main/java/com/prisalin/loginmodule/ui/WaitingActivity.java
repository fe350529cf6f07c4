package com.prisalin.loginmodule.ui;

import com.prisalin.modulemarketbase.BaseActivity;

/**
 * Shown after a login whose store registration is still being reviewed. Back returns to the
 * login screen.
 */
public class WaitingActivity extends BaseActivity {

    @Override
    protected boolean shouldSwipeBack() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_waiting);
    }

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.btn_waiting_back).setOnClickListener(v -> finish());
    }
}
