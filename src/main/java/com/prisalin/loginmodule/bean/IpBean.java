/*
 * Pairs a host name with its list of IP address strings; the list is stored and returned as the
 * same object.
 */
package com.prisalin.loginmodule.bean;

import java.util.List;

public class IpBean {

    private String host;
    private List<String> ips;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }
}
