package com.prisalin.agentapp2.common.print;

import com.prisalin.agentapp2.PrinterManager;

/**
 * The strategies' view of the chosen printer: its Bluetooth address and the broadcast of its
 * connection state, both held by {@link PrinterManager}.
 */
public class DeviceConnFactoryManager {

    private static final DeviceConnFactoryManager INSTANCE = new DeviceConnFactoryManager();

    public static DeviceConnFactoryManager getDeviceConnFactoryManager() {
        return INSTANCE;
    }

    public String getMacAddress() {
        return PrinterManager.getInstance().getDeviceAddress();
    }

    public void sendStateBroadcast(int state) {
        PrinterManager.getInstance().setConnectState(state);
    }
}
