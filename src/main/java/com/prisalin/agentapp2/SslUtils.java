/*
 * Supplies the platform's default hostname verifier and an SSL socket factory that trusts the same
 * certificates as the runtime's default trust store.
 */
package com.prisalin.agentapp2;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL 相关工具方法
 */
public class SslUtils {

    /**
     * 使用平台默认的Hostname校验
     */
    public static HostnameVerifier createAllowAllHostnameVerifier() {
        // Returns the verifier that HttpsURLConnection uses by default, not a custom one.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * 使用系统默认信任的证书
     */
    public static SSLSocketFactory getTrustAllSocketFactory() {
        SSLContext sslContext = null;
        try {
            // Any failure while getting or initialising the context is rethrown as an unchecked
            // RuntimeException.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, createTrustAllManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 创建一个TrustManager
     */
    private static TrustManager[] createTrustAllManagers() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the runtime's default trust store.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



}
