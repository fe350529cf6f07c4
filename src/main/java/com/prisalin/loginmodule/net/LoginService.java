/*
 * Registers with ARouter under /login_module/login_service as an ActionNameService whose
 * getAction1 returns the index-menu query action; init does nothing.
 */
package com.prisalin.loginmodule.net;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prisalin.modulemarketbase.ActionNameService;

@Route(path = "/login_module/login_service")
public class LoginService implements ActionNameService {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getAction1() {
        return LoginActionConstant.SELECT_INDEX_MENUS;

    }
}
