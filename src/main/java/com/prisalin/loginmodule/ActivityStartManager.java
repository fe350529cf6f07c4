/*
 * Builds and starts the Intents that open the registration-failure, account-registration and login
 * screens, passing each screen its inputs as extras from the given Context.
 */
package com.prisalin.loginmodule;

import android.content.Context;
import android.content.Intent;

import com.prisalin.loginmodule.bean.RegisterInfo;
import com.prisalin.loginmodule.ui.LoginActivity;
import com.prisalin.loginmodule.ui.RegisterAccountActivity;
import com.prisalin.loginmodule.ui.RegisterFailureActivity;

/**
 * 启动各个Activity的统一管理类
 */

public class ActivityStartManager {
    /**
     * 注册验证失败页面
     * @param context
     * @param memo 失败提示
     */
    public static void goToRegisterFailureActivity(Context context,String memo) {
        Intent intent = new Intent(context, RegisterFailureActivity.class);
        // The receiving screen has to read the failure text under the key memo.
        intent.putExtra("memo", memo);
        context.startActivity(intent);
    }

    /**
     * 注册用户页面
     * @param context
     * @param step  不同step有不同的流程
     */
    public static void goToRegisterActivity(Context context,String step) {
        Intent intent = new Intent(context, RegisterAccountActivity.class);
        // The step value travels under the key from, not step.
        intent.putExtra("from", step);
        context.startActivity(intent);
    }

    /**
     * 登录页面
     * @param context
     */
    public static void goToLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP: if a login screen is already in the task's back stack, the screens above it
        // are closed and that one comes to the front instead of a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the phone number held by RegisterInfo.getRegisterInfo() under extra_user_mobile.
        intent.putExtra("extra_user_mobile", RegisterInfo.getRegisterInfo().getPhone());
        context.startActivity(intent);

    }
}
