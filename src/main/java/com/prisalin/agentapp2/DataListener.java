/*
 * Callback with two events: onData carries a data string with a merchant code and area, and
 * onComplete takes no arguments.
 */
package com.prisalin.agentapp2;

public interface DataListener {
    void onData(String data, String MerchantCode, String area);

    void onComplete();
}
