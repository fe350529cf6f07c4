/*
 * Sends one form-encoded POST over HttpURLConnection and returns the reply body as UTF-8 text. Any
 * status of 400 or more becomes an IOException. The connection is always disconnected when the
 * call ends.
 */
package com.prisalin.modulemarketbase.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The key exchange's HTTP: posts the signed form text ("k=v&...&sign=X") and answers the reply's
 * text.
 */
public class LocalHttpUtil {
    /**
     * Applies to both connecting and each read, so a slow server can take more than 15 seconds in
     * total.
     */
    private static final int TIMEOUT_MS = 15000;

    public String requestByPost(String url, String param) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // Closing the body stream before getResponseCode finishes the request, so the reply
            // can be read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(param.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Error replies come from getErrorStream, which can be null; try-with-resources skips
            // closing a null resource, and the loop checks it too.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
                // The error body is drained first and then dropped; only the code and the URL
                // reach the exception.
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " from " + url);
                }
                return text.toString("UTF-8");
            }
        } finally {
            // Runs on success, on an HTTP error and on an I/O failure alike, releasing the
            // connection each time.
            connection.disconnect();
        }
    }

    /**
     * The same post to an https address.
     */
    public String initSSLALL(String url, String param) throws IOException {
        // Only forwards to requestByPost; an https URL gets HttpURLConnection's default TLS
        // handling.
        return requestByPost(url, param);
    }
}
