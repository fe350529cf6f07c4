/*
 * Blocking HTTP POST helpers that send a form-encoded string and return the reply as text. Each
 * method runs the connection on a new thread and joins it. The caller waits for completion, while
 * the socket work stays off the calling thread, as Android requires for the main thread.
 * Connections are opened through HttpInstrumentation. The three methods share one flow and differ
 * in TLS trust and timeouts: requestByPost uses default handling with 15 seconds, initSSL trusts
 * only a supplied certificate with 3 seconds, and initSSLALL uses system validation with 5
 * seconds.
 */
package com.prisalin.dp.newydedcrption.Utils;

import com.bonree.agent.android.engine.external.HttpInstrumentation;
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

public class NewHttpUtil {

    /**
     * Returns the re-serialised JSON body on HTTP 200 and the status message for any other code.
     * It returns null when any exception occurs inside the worker, since the exception is only
     * printed.
     */
    public static String requestByPost(final String pURL, final String pReqContent) throws Throwable {
        // A one-element array lets the anonymous Runnable hand out its result, because captured
        // locals must be effectively final. join makes the worker's write visible to the caller.
        final String[] result = new String[1];
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;

                try {
                    URL url = new URL(pURL);
                    conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    // Connect and read each have a 15-second timeout. A slow server ends in the
                    // catch block with a null result.
                    conn.setConnectTimeout(15 * 1000);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setReadTimeout(15 * 1000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.connect();
                    OutputStream os = conn.getOutputStream();
                    // OutputStreamWriter without a charset uses the platform default, which on
                    // Android is UTF-8, matching the header.
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                    bw.write(pReqContent);
                    bw.flush();
                    os.close();
                    bw.close();
                    int responseCode = conn.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        InputStream is = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        StringBuffer sb = new StringBuffer();
                        String read = "";
                        // readLine drops line breaks, so a multi-line reply is joined into one
                        // line before parsing.
                        while ((read = br.readLine()) != null) {
                            sb.append(read);
                        }
                        is.close();
                        br.close();
                        String res = sb.toString();
                        // Parsing and re-serialising means a 200 reply that is not a JSON object
                        // throws here and leaves the result null.
                        result[0] = JSONObjectInstrumentation.toString(new JSONObject(res));
                    } else {
                        // Non-200 replies return the reason phrase, such as "Not Found", rather
                        // than the body, so callers cannot assume JSON.
                        result[0] = conn.getResponseMessage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        th.start();
        // join has no limit of its own, so the caller waits as long as the worker runs.
        th.join();
        return result[0];
    }

    /**
     * Same flow as requestByPost, but server certificates are checked against only the X.509
     * certificate read from the given stream, with 3-second timeouts. The stream is read inside
     * the worker, so it must stay open until the call returns.
     */
    public String initSSL(final String pURL,final String pReqContent, final InputStream certificate) throws Exception {
        final String[] result = new String[1];
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;

                try {
                    URL url = new URL(pURL);
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    Certificate ca = cf.generateCertificate(certificate);
                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore= KeyStore.getInstance(keyStoreType);
                    // load(null, null) creates an empty key store, so the single entry added next
                    // becomes the only trust anchor.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("ca", ca);
                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);
                    // Create an SSLContext that uses our TrustManager
                    SSLContext context = SSLContext.getInstance("TLS");
                    // Null key managers and random source let the provider pick its defaults. Only
                    // the trust managers are customised.
                    context.init(null, tmf.getTrustManagers(), null);
                    conn = (HttpsURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    // The custom socket factory applies to this connection only, and hostname
                    // verification stays at the default.
                    conn.setSSLSocketFactory(context.getSocketFactory());
                    conn.setConnectTimeout(3 * 1000);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setReadTimeout(3 * 1000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.connect();
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                    bw.write(pReqContent);
                    bw.flush();
                    os.close();
                    bw.close();
                    int responseCode = conn.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        InputStream is = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        StringBuffer sb = new StringBuffer();
                        String read = "";
                        while ((read = br.readLine()) != null) {
                            sb.append(read);
                        }
                        is.close();
                        br.close();
                        String res = sb.toString();
                        result[0] = JSONObjectInstrumentation.toString(new JSONObject(res));
                    } else {
                        result[0] = conn.getResponseMessage();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        th.start();
        th.join();
        return result[0];
    }

    /**
     * Same flow as requestByPost over HttpsURLConnection, with 5-second timeouts and the
     * platform's default certificate and hostname checks.
     */
    public String initSSLALL(final String pURL,final String pReqContent) throws Exception {
        final String[] result = new String[1];
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;

                try {
                    URL url = new URL(pURL);
                    // 使用系统默认的证书校验和主机名校验
                    conn = (HttpsURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    conn.setConnectTimeout(5*1000);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setReadTimeout(5 * 1000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.connect();
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                    bw.write(pReqContent);
                    bw.flush();
                    os.close();
                    bw.close();
                    int responseCode = conn.getResponseCode();
                    conn.getResponseMessage();

                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        InputStream is = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        StringBuffer sb = new StringBuffer();
                        String read = "";
                        while ((read = br.readLine()) != null) {
                            sb.append(read);
                        }
                        is.close();
                        br.close();
                        String res = sb.toString();
                        result[0] = JSONObjectInstrumentation.toString(new JSONObject(res));
                    } else {
                        result[0] = conn.getResponseMessage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        th.start();
        th.join();
        return result[0];
    }
}
