package com.prisalin.loginmodule.bean;

import com.prisalin.agentapp2.SpController;

/**
 * The registration in progress, as its first step left it: the phone that leaving registration
 * hands back to the login screen.
 */
public class RegisterInfo {

    private final String phone;

    private RegisterInfo(String phone) {
        this.phone = phone;
    }

    public static RegisterInfo getRegisterInfo() {
        return new RegisterInfo(SpController.getInstance().get(SpController.Keys.MOBILE));
    }

    public String getPhone() {
        return phone;
    }
}
