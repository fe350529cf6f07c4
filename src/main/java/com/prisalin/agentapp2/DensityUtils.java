/*
 * Converts dp to pixels and finds a non-loopback IPv4 address of the device, scanning interfaces
 * in the order the system lists them.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 rather than 27.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The device's first IPv4 address that is not loopback (a payment order carries it), or
     * 127.0.0.1 when it has none.
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned when listing the interfaces throws; the exception is only printed.
        return "127.0.0.1";
    }
}
