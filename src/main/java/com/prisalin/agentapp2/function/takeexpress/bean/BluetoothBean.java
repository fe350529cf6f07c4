/*
 * Holds one Bluetooth device's id, name, address and device handle. Equality and hashing use only
 * the address, so beans for the same device match in lists and sets.
 */
package com.prisalin.agentapp2.function.takeexpress.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothBean {
    public int mBluetoothId;
    public String mBluetoothName;
    public String mBluetoothAddress;
    public BluetoothDevice mBluetoothDevice;

    @Override
    public boolean equals(Object obj) {
        BluetoothBean oneBean = (BluetoothBean) obj;
        return mBluetoothAddress.equals(oneBean.mBluetoothAddress);
    }

    @Override
    public int hashCode() {
        return mBluetoothAddress.hashCode() * 31 + mBluetoothAddress.hashCode();
    }
}
