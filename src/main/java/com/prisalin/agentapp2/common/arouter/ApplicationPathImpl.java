/*
 * ARouter service registered under a test path that answers action names. getAction1 picks the
 * login action string from Config.isUat, reading the flag on each call, and getAction4 returns a
 * fixed class path. init does nothing.
 */
package com.prisalin.agentapp2.common.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prisalin.modulemarketbase.ActionNameService;
import com.prisalin.modulemarketbase.config.Config;

/**
 * 测试，查看灰度Impl
 */
@Route(path = "/test/application_path")
public class ApplicationPathImpl implements ActionNameService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String getAction1() {
        boolean isUat = Config.isUat;
        if (isUat) {
            return "appMarket.appMarket.uat.appLogin";
        } else {
            return "appMarket.appMarket.appLogin";
        }
    }

    @Override
    public String getAction4() {
        return "com/yunda/agentapp2/common/app/AgentAPP";
    }

}
