package com.prisalin.loginmodule.bean;

import com.prisalin.agentapp2.PreferenceHelper;

/**
 * The registration under way. Its phone is the one the first registration step stored, so the
 * login screen can start from it when registration ends or is left.
 */
public class RegisterInfo {
    private static final RegisterInfo INSTANCE = new RegisterInfo();

    public static RegisterInfo getRegisterInfo() {
        return INSTANCE;
    }

    public String getPhone() {
        return PreferenceHelper.getInstance().getString(PreferenceHelper.BluetoothKeys.PHONE, "");
    }
}
