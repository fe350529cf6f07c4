/*
 * Streams a URL's body into filePath on the shared thread pool, creating parent folders first. It
 * reports percent progress while copying, then success or a failure message. Every callback runs
 * on that pool thread.
 */
package com.prisalin.agentapp2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one file in the background and reports progress and outcome. */
public final class DownloadTask {

    private DownloadTask() {
    }

    public static void execute(final String filePath, final String url, final DownloadCallback callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // -1 when the server sends no length, and then no progress is reported at all.
                    int total = connection.getContentLength();
                    File target = new File(filePath);
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // done is a long, so done × 100 cannot overflow: 5,000,000 of
                                // 20,000,000 bytes gives 25.
                                callback.onDownloadProgress((int) (done * 100 / total));
                            }
                        }
                    }
                    callback.onDownloadSuccess(filePath);
                } catch (Exception e) {
                    // Any error ends here, including an HTTP error status, which getInputStream
                    // raises as an IOException.
                    callback.onDownloadFailed("下载失败：" + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
