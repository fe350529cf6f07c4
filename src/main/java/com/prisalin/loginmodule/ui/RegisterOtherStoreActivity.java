/*
 * Hosts a single RegisterFormFragment under a fixed tag and copies two string extras from its
 * intent into the fragment's arguments. The action bar shows the register tab title.
 */
package com.prisalin.loginmodule.ui;

import android.os.Bundle;

import com.prisalin.modulemarketbase.BaseActivity;

/**
 * The store form of registration reached from the branch step (RegisterDotActivity): the same
 * RegisterFormFragment as RegisterSecActivity, with register_from and register_user_id passed on.
 */
public class RegisterOtherStoreActivity extends BaseActivity {

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.tab_register));
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_register_sec);
        // After a recreation the fragment manager restores the old fragment under this tag, so
        // adding again would stack a second form.
        if (getSupportFragmentManager().findFragmentByTag("RegisterOtherStoreFragment") != null) {
            return;
        }
        RegisterFormFragment fragment = new RegisterFormFragment();
        Bundle args = new Bundle();
        // Extras that are missing are copied as null.
        args.putString("register_from", getIntent().getStringExtra("register_from"));
        args.putString("register_user_id", getIntent().getStringExtra("register_user_id"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "RegisterOtherStoreFragment").commit();
    }
}
