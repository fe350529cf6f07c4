/*
 * Holds BLE UUID strings: a static map from known service and characteristic UUIDs to display
 * names, filled once at class load, plus public constants for the heart rate measurement and
 * client configuration UUIDs.
 */
package com.example.bluetooth.prt;

import java.util.HashMap;

/**
 * Known BLE service and characteristic UUIDs
 */
public class BleUuids
{
    private static HashMap<String, String> UUID_NAMES = new HashMap<String, String>();

    // Heart Rate
    public static String HEART_RATE_MEASUREMENT_UUID = "00002a37-0000-1000-8000-00805f9b34fb";
    
    static
    {
        UUID_NAMES.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
        UUID_NAMES.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
        // The constant is declared above the static block, and static initializers run in textual
        // order, so it is already set when used as a key here.
        UUID_NAMES.put(HEART_RATE_MEASUREMENT_UUID, "Heart Rate Measurement");
        UUID_NAMES.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");

    }
    
    public static String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";
}
