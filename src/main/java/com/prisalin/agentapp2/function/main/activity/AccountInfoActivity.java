package com.prisalin.agentapp2.function.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.loginmodule.ui.AgentInfoFragment;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.constant.IntentConstant;

/**
 * The store's account information (mine tab head, account push message): the agent info page
 * of the login module under a title bar; also the route the home screen opens when the store's
 * name, address or location is missing.
 */
@Route(path = "/test/store_information_activity2")
public class AccountInfoActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_container);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setLeftBack(getString(R.string.home_account_info));
    }

    @Override
    protected void initData() {
        super.initData();
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            // The fragment asks for the store's profile only for the account it is handed.
            AgentInfoFragment fragment = new AgentInfoFragment();
            Bundle arguments = new Bundle();
            arguments.putString(IntentConstant.REGISTER_USER_ID, UserManager.getUser().userId);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commit();
        }
    }
}
