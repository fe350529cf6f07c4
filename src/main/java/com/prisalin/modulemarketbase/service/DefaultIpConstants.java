/*
 * Fallback gateway and HNS addresses that both network services pass to NetChannelManager.Builder.
 */
package com.prisalin.modulemarketbase.service;

public interface DefaultIpConstants {
    String[] defaultGatewayIps = {//默认的网关IP地址
            "203.0.113.10",
            "203.0.113.20",
    };

    String[] defaultHnsIps = {//默认的HNS IP地址
            "203.0.113.10",
            "203.0.113.20",
    };
}
