/*
 * Resolves host names for OkHttp, redirecting one host in the release environment. When
 * EnvironmentConfig.hostName is "API_RELEASE_HOST", a lookup of "api.example" resolves the address
 * stored under "newSingleTest" in PreferenceHelper, falling back to the literal shown; other hosts
 * and environments use Dns.SYSTEM unchanged. getInstance creates the single instance lazily on
 * first call.
 */
package com.prisalin.agentapp2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp dns服务
 */
public class AppDns implements Dns {

    private static AppDns instance;

    private static final Dns systemDns = Dns.SYSTEM;

    private HttpClientHolder hostConfig;

    private AppDns() {
        hostConfig = HttpClientHolder.getInstance();
    }

    public static AppDns getInstance() {
        if (instance == null) {
            instance = new AppDns();
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String s) throws UnknownHostException {
        if (StringUtils.isEquals(EnvironmentConfig.hostName, "API_RELEASE_HOST")) {
            String newDns = PreferenceHelper.getInstance().getString("newSingleTest", "203.0.113.10");
            if (s.equals("api.example")) {
                return systemDns.lookup(newDns);
            } else {
                return systemDns.lookup(s);
            }
        } else {
            return systemDns.lookup(s);
        }
    }
}
