package com.testin.agent.net;

import com.bonree.agent.android.engine.external.HttpInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.testin.agent.util.HeaderEncoder;
import com.testin.agent.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every request goes through the same instrumentation wrapper. Failures are logged and reported
 * through the return value rather than thrown.
 */
@Instrumented
public class NetworkClient {
    /**
     * Read data specified by {@link InputStream} and return the corresponding data string.
     *
     * @param inputStream the {@link InputStream} to read data from
     * @return the data string read from the {@link InputStream}
     * @throws IOException if an I/O error occurs
     */
    private static String readString(InputStream inputStream) throws IOException {
        // Decodes with the platform default charset, which on Android is UTF-8. An empty stream
        // yields an empty string.
        return new String(readBytes(inputStream));
    }

    /**
     * Read data specified by {@link InputStream} and return the corresponding byte array.
     *
     * @param inputStream the {@link InputStream} to read data from
     * @return the byte array read from the {@link InputStream}
     * @throws IOException if an I/O error occurs
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        // Reads in 1024-byte chunks until read returns -1, so the whole response is held in
        // memory.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        // Closing a ByteArrayOutputStream has no effect, and toByteArray still returns its
        // contents.
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Retrieve data from specified URL and return the corresponding data string. If the retrieved
     * HTTP response code is not HTTP 200 or an exception is thrown, return an empty string.
     *
     * @param urls the URL from which data should be retrieved
     * @return the retrieved data string
     */
    public static String fetchData(String urls) {
        String data = "";
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            Logger.log("getData url:" + urls);
            URL url = new URL(urls);
            // The cast fails for a non-HTTP URL. That exception is caught below, and the result
            // stays an empty string.
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            conn.connect();
            // For 4xx and 5xx statuses getInputStream throws, so those responses end in the catch
            // block and still return an empty string.
            is = conn.getInputStream();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                data = readString(is);
                Logger.log("getData succeed with response:" + data);
            }
        } catch (Exception e) {
            Logger.log("getData exception:" + e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return data;
    }

    /**
     * Post data to HTTP server.
     *
     * @param urls the URL of the server to which data should be posted
     * @param data the data to be posted
     * @param head the request tag, encoded into the Upload-Json header
     * @param reqTimeout the connection and read timeout.
     * @return the server's response data, or an empty string if the response code is not HTTP 200
     */
    public static String postData(String urls, String data, String head, int reqTimeout) {
        String data2 = "";
        // This runs before the try block, so a null data argument throws instead of returning an
        // empty string. The same bytes supply both Content-Length and the body, so the header
        // matches what is written.
        byte[] dataBytes = data.getBytes();
        OutputStream os = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            Logger.log("sendData url:" + urls);
            Logger.log("sendData postData:" + data);
            Logger.log("sendData reqTag:" + head);
            URL url = new URL(urls);

            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The timeout is in milliseconds, and zero means no limit. A negative value throws
            // inside the try block and yields an empty string.
            conn.setConnectTimeout(reqTimeout);
            conn.setReadTimeout(reqTimeout);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(dataBytes.length));
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Upload-Json", HeaderEncoder.encode(head));

            // Every request property must be set before this call, because opening the output
            // stream starts the request and later changes are rejected.
            os = conn.getOutputStream();
            os.write(dataBytes);
            is = conn.getInputStream();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Only 200 reads the body; another success status such as 204 returns an empty
                // string.
                data2 = readString(is);
                Logger.log("sendData succeed with response:" + data2);
            }
        } catch (Exception e) {
            Logger.log("sendData exception:" + e.toString());
        } finally {
            // The connection is disconnected before the streams are closed. Close failures go to
            // the error reporter, not the log.
            if (conn != null) {
                conn.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return data2;
    }

    /**
     * Post data via HTTP to the server and check whether HTTP 200 status code is returned
     * or not.
     *
     * @param urls the URL of the server to which data should be posted
     * @param data the data to be posted
     * @param head the request tag, encoded into the Upload-Json header
     * @param reqTimeout the connection and read timeout
     * @return {@code true} if server returned HTTP 200 status code, else return {@code false}
     */
    public static boolean postDataSucceeded(String urls, String data, String head, int reqTimeout) {
        // A 200 status counts as success even though the body is never read. Any other status or
        // an exception gives false.
        boolean result = false;
        // As in postData, a null data argument throws here, before the try block.
        byte[] dataBytes = data.getBytes();
        OutputStream os = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            Logger.log("sendData url:" + urls);
            Logger.log("sendData postData:" + data);
            Logger.log("sendData reqTag:" + head);
            URL url = new URL(urls);

            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(reqTimeout);
            conn.setReadTimeout(reqTimeout);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(dataBytes.length));
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Upload-Json", HeaderEncoder.encode(head));

            os = conn.getOutputStream();
            os.write(dataBytes);
            is = conn.getInputStream();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = true;
            }
        } catch (Exception e) {
            Logger.log("sendData exception:" + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return result;
    }
}
