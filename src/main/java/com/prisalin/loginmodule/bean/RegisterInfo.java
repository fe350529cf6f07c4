package com.prisalin.loginmodule.bean;

import com.prisalin.agentapp2.PreferenceHelper;

/**
 * The registration in progress, as its first step left it: the phone that leaving registration
 * hands back to the login screen, kept where registerAgent reads it.
 */
public class RegisterInfo {

    private final String phone;

    private RegisterInfo(String phone) {
        this.phone = phone;
    }

    public static RegisterInfo getRegisterInfo() {
        return new RegisterInfo(PreferenceHelper.getInstance().getString(PreferenceHelper.BluetoothKeys.PHONE, ""));
    }

    public String getPhone() {
        return phone;
    }
}
