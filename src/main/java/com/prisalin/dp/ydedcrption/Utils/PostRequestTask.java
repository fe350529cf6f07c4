/*
 * Runnable that POSTs form-encoded content to a URL with default connection settings and stores
 * the outcome in the static HttpUtil.result. A 200 reply stores its body, serialized again as
 * JSON; any other status stores the HTTP status message. An exception is printed and leaves the
 * field unchanged.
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

import org.json.JSONObject;

/**
 * 发送一个常规请求的url
 */
@Instrumented
final class PostRequestTask implements Runnable {
    final String url;
    final String content;

    PostRequestTask(String url, String content) {
        this.url = url;
        this.content = content;
    }

    public void run() {
        HttpURLConnection httpConn = null;
        try {

            URL url = new URL(this.url);
            // No custom socket factory is set, so an https URL goes through the platform's default
            // trust checks.
            httpConn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            // Connect and read timeouts are 15 seconds each.
            httpConn.setConnectTimeout(15 * 1000);
            httpConn.setUseCaches(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setReadTimeout(15 * 1000);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            httpConn.connect();

            OutputStream os = httpConn.getOutputStream();
            // The writer encodes the content string in the platform default charset.
            BufferedWriter w = new BufferedWriter(new OutputStreamWriter(os));
            String param = this.content;
            w.write(param);
            w.flush();
            os.close();
            w.close();

            int responseCode = httpConn.getResponseCode();
            String responseMessage = "";
            if (HttpURLConnection.HTTP_OK == responseCode) {
                InputStream is = httpConn.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(is));
                StringBuffer content = new StringBuffer();
                String line = null;
                // readLine drops line breaks, so a multi-line body is joined into one line before
                // parsing.
                while ( (line = r.readLine()) != null ) {
                    content.append(line);
                }
                is.close();
                r.close();

                responseMessage = content.toString();
                // A body that is not a JSON object throws here, so nothing is stored for that
                // request.
                JSONObject json = new JSONObject(responseMessage);
                responseMessage = JSONObjectInstrumentation.toString(json);
            } else {
                responseMessage = httpConn.getResponseMessage();
            }
            HttpUtil.result = responseMessage;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                // Disconnect runs on every path, including a failure before connect.
                httpConn.disconnect();
            }
        }
    }
}
