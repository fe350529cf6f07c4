/*
 * Runnable that POSTs form-encoded content over HTTPS, trusting only the single X.509 certificate
 * read from the supplied stream. It builds an in-memory key store holding that certificate, wraps
 * the store in a TrustManagerFactory and an SSLContext, and uses the context's socket factory for
 * the connection. The response text, or the status message on a non-200 reply, is stored in the
 * static HttpUtil.result; exceptions are only printed and leave that field untouched.
 */
package com.prisalin.dp.ydedcrption.Utils;

import com.bonree.agent.android.engine.external.HttpInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * 发送一个被证书自定义锁定的url
 */
@Instrumented
class CertificatePostTask implements Runnable {
    final HttpUtil outer;
    final String url;
    /**
     * Read by generateCertificate during run; the stream is not closed here.
     */
    final InputStream certificateStream;
    final String content;

    CertificatePostTask(HttpUtil util, String url, InputStream certificateStream, String content) {
        this.outer = util;
        this.url = url;
        this.certificateStream = certificateStream;
        this.content = content;
    }

    public void run() {
        HttpsURLConnection httpConn = null;
        try {

            URL url = new URL(this.url);

            // 证书的输入流
            InputStream certificateInput = this.certificateStream;

            // 使用certificateInput 初始化一个CertificateFactory的证书工厂
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = certificateFactory.generateCertificate(certificateInput);

            //创建一个证书库，并将证书导入证书库
            String keyStore = KeyStore.getDefaultType();
            KeyStore trustStore = KeyStore.getInstance(keyStore);
            // Loading with null creates an empty key store, and this must happen before
            // setCertificateEntry can add the certificate.
            trustStore.load(null, null);
            trustStore.setCertificateEntry("ca", certificate);

            //创建一个默认类型的TrustManagerFactory
            String tmf = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmf);
            trustManagerFactory.init(trustStore);

            //用我们之前的KeyStore 实现了TrustManagers 初始化我们的sslcontext
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so no client certificate is offered.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);


            // The cast requires an https URL; an http URL gives a ClassCastException that the
            // catch below swallows.
            httpConn = (HttpsURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            httpConn.setSSLSocketFactory(sslContext.getSocketFactory());
            // Connect and read timeouts are 3 seconds each, shorter than the 15 seconds used by
            // PostRequestTask.
            httpConn.setConnectTimeout(3 * 1000);
            httpConn.setUseCaches(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setReadTimeout(3 * 1000);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            httpConn.connect();

            OutputStream os = httpConn.getOutputStream();
            BufferedWriter w = new BufferedWriter(new OutputStreamWriter(os));
            String param = this.content;
            w.write(param);
            w.flush();
            os.close();
            w.close();

            int responseCode = httpConn.getResponseCode();
            String responseMessage = "";
            // Only a 200 reply has its body read; the lines are joined without separators.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                InputStream is = httpConn.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(is));
                StringBuffer content = new StringBuffer();
                String line = null;
                while ( (line = r.readLine()) != null ) {
                    content.append(line);
                }
                is.close();
                r.close();

                responseMessage = content.toString();
                // The body is parsed as JSON and serialized again, so a non-JSON body throws and
                // leaves HttpUtil.result as it was.
                JSONObject json = new JSONObject(responseMessage);
                responseMessage = JSONObjectInstrumentation.toString(json);
            } else {
                responseMessage = httpConn.getResponseMessage();
            }
            // This is written on the thread that runs the task, so a caller reading it has to wait
            // for run to finish.
            HttpUtil.result = responseMessage;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }
}
