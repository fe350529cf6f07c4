/*
 * Holds the chosen printer and its connection state for the whole app through one eagerly built
 * instance. The device fields are written under the instance lock. The state is a volatile field
 * that any thread can read without locking.
 */
package com.prisalin.agentapp2;

import android.content.Intent;

import com.prisalin.modulemarketbase.BaseApplication;

/**
 * Which printer is chosen (name and Bluetooth address, kept in the preferences that
 * PrinterSettingActivity writes) and its connection state. Each state change is broadcast as
 * "action_connect_state" with the state in "state": 288 connecting, 1152 connected, 576 failed,
 * 144 closed.
 */
public class PrinterManager {

    public static final String ACTION_CONNECT_STATE = "action_connect_state";
    public static final int STATE_CONNECTING = 288;
    public static final int STATE_CONNECTED = 1152;
    public static final int STATE_FAILED = 576;
    public static final int STATE_CLOSED = 144;

    private static final PrinterManager INSTANCE = new PrinterManager();

    private volatile int state = STATE_CLOSED;
    /**
     * Both fields stay null until setDevice runs. Until then the getters read the values that were
     * saved last.
     */
    private String deviceName;
    private String deviceAddress;

    public static PrinterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDevice(String name, String address) {
        deviceName = name;
        deviceAddress = address;
    }

    /**
     * When setDevice has not run in this process, this falls back to the "printer" preference, or
     * an empty string if none is stored.
     */
    public synchronized String getDeviceName() {
        return deviceName != null ? deviceName : PreferenceHelper.getInstance().getString("printer", "");
    }

    /**
     * Falls back to the "previous_bluetooth_mac" preference, so a printer chosen in an earlier run
     * is still found after a restart.
     */
    public synchronized String getDeviceAddress() {
        return deviceAddress != null ? deviceAddress : PreferenceHelper.getInstance().getString("previous_bluetooth_mac", "");
    }

    /**
     * These four methods are aliases of getDeviceAddress and return the same value.
     */
    public String getAddress() {
        return getDeviceAddress();
    }

    public String getPrinterAddress() {
        return getDeviceAddress();
    }

    public String getDevice() {
        return getDeviceAddress();
    }

    public String getBluetoothAddress() {
        return getDeviceAddress();
    }

    public int getState() {
        return state;
    }

    /**
     * Only STATE_CONNECTED counts as connected. Connecting, failed and closed all give false.
     */
    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /**
     * The state is stored before the broadcast, so a receiver that calls getState or isConnected
     * already sees the new value.
     */
    public void setConnectState(int newState) {
        state = newState;
        Intent intent = new Intent(ACTION_CONNECT_STATE);
        intent.putExtra("state", newState);
        // Setting the package limits delivery to this app's own receivers.
        intent.setPackage(BaseApplication.getApplication().getPackageName());
        BaseApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * setState and setStatus both forward to setConnectState, so each one also broadcasts.
     */
    public void setState(int newState) {
        setConnectState(newState);
    }

    public void setStatus(int newState) {
        setConnectState(newState);
    }
}
