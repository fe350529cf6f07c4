/*
 * Runnable that POSTs form-encoded content over HTTPS using the platform's default certificate and
 * hostname checks, with 5-second connect and read timeouts. A 200 reply has its body parsed and
 * serialized again as JSON; any other status stores the HTTP status message. The result goes into
 * the static HttpUtil.result, and exceptions are printed without changing it.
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

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 发送一个https的POST请求
 * Function: posts content over https
 */
@Instrumented
class TrustAllPostTask implements Runnable {
    final HttpUtil outer;
    final String url;
    final String content;

    TrustAllPostTask(HttpUtil util, String url, String content) {
        this.outer = util;
        this.url = url;
        this.content = content;
    }

    public void run() {
        HttpsURLConnection httpConn = null;
        try {

            // An http URL fails the HttpsURLConnection cast after the connection is opened, and
            // the catch below swallows the error.
            URL url = new URL(this.url);

            // Use the platform's default trust managers and hostname verifier
            httpConn = (HttpsURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            httpConn.setConnectTimeout(5 * 1000);
            httpConn.setUseCaches(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setReadTimeout(5 * 1000);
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
            // This holds the status text first and is replaced by the raw body on success; the
            // value stored is the separate response variable.
            String responseMessage = httpConn.getResponseMessage();
            String response="";
            if (HttpURLConnection.HTTP_OK == responseCode) {
                InputStream is = httpConn.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(is));
                StringBuffer content = new StringBuffer();
                String line = null;
                // Lines are appended without separators.
                while ( (line = r.readLine()) != null ) {
                    content.append(line);
                }
                is.close();
                r.close();

                responseMessage = content.toString();
                JSONObject json = new JSONObject(responseMessage);
                // Parsing throws on a non-JSON body, which skips the store below.
                response = JSONObjectInstrumentation.toString(json);
            } else {
                response = httpConn.getResponseMessage();
            }
            // All three post tasks write this same static field, so whichever task writes last
            // sets the value.
            HttpUtil.result = response;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs even when the request failed.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

}
