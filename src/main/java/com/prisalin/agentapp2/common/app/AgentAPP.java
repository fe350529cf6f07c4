package com.prisalin.agentapp2.common.app;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prisalin.agentapp2.function.hybrid.HybridBridge;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.common.upload.service.UploadService;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.config.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The application: picks the environment, loads its config maps and starts the router and the
 * timed scan upload before the first screen opens.
 * The gateway is the host and port given by the system properties "gateway.host" and
 * "gateway.port" (127.0.0.1:38861 when unset). It replaces the configured gateway and encryption
 * server, and every other plain host named in the code is reached through it as an HTTP proxy, so
 * the app only ever talks to that machine.
 */
public class AgentAPP extends BaseApplication {

    private static AgentAPP instance;
    /** http://host:port of the gateway on this machine. */
    private static String gateway;

    public static AgentAPP getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        String host = System.getProperty("gateway.host", "127.0.0.1");
        String port = System.getProperty("gateway.port", "38861");

        Config.setApiHost(EnvironmentConfig.hostName);
        Config.initConfig();
        EnvironmentConfig.selectEnvironment();
        gateway = "http://" + host + ":" + port;
        pointAt(Config.mMap, host, port);
        pointAt(EnvironmentConfig.configMap, host, port);
        ProxySelector.setDefault(new GatewayProxySelector(new InetSocketAddress(host, Integer.parseInt(port))));

        ARouter.init(this);
        HybridBridge.init();
        // the recorded scans go up on the upload service's timer
        startService(new Intent(this, UploadService.class));
    }

    /**
     * A fixed https address of the gateway's services that the code names (the update check) is
     * reached as the same path on the gateway on this machine.
     */
    public static String throughGateway(String url) {
        return gateway + URI.create(url).getRawPath();
    }

    private static void pointAt(Map<String, String> config, String host, String port) {
        if (config == null) {
            return;
        }
        config.put(Config.CONFIG_KEY_HTTP_SERVER_URL, "http://" + host + ":" + port + "/gateway/interface");
        config.put(Config.CONFIG_KEY_ENCRYPT_SERVER_IP_DN, host);
        config.put(Config.CONFIG_KEY_ENCRYPT_PORT, port);
    }

    /**
     * Loopback goes direct; any other host goes through the gateway.
     */
    private static final class GatewayProxySelector extends ProxySelector {
        private final List<Proxy> gateway;

        GatewayProxySelector(SocketAddress address) {
            gateway = Collections.singletonList(new Proxy(Proxy.Type.HTTP, address));
        }

        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost();
            if (host == null || host.equals("localhost") || host.startsWith("127.")) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
            return gateway;
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }
    }
}
