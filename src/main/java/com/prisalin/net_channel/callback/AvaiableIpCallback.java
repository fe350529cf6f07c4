package com.prisalin.net_channel.callback;

/**
 * Told the fastest reachable gateway once a detection round has finished.
 */
public interface AvaiableIpCallback {

    void onAvaiableIpSucess(String bestIp, String avaiableIpJson);
}
