/*
 * Downloads a URL into a folder with OkHttp and names the file after the URL's Base64 text, so the
 * same URL always maps to the same file. The singleton builds one client with 20-second connect
 * and read timeouts, passes it through the OkHttp3Instrumentation wrapper, and uses it for every
 * request. downloadFile blocks and returns the saved path or null; downloadFileAsync queues the
 * request and drops the path. Both hand the response to saveFileToLocal, which writes the file.
 */
package com.prisalin.h5zcache.util;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.prisalin.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 方法描述：文件下载工具类
 */
@Instrumented
public class DownloadUtils {

    private static volatile DownloadUtils instance;
    /**
     * Shared by every call so OkHttp can reuse connections and threads; it is final, so the
     * timeouts stay fixed after construction.
     */
    private final OkHttpClient mOkHttpClient;

    private DownloadUtils() {
        mOkHttpClient = OkHttp3Instrumentation.builderInit(new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS));
    }

    public static DownloadUtils getInstance() {
        if (instance == null) {
            synchronized (DownloadUtils.class) {
                if (instance == null) {
                    instance = new DownloadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Streams the body in 2 KB chunks to destFileDir/<Base64 of url><suffix>. It creates missing
     * directories, also those that the '/' of standard Base64 makes in the name, and overwrites an
     * existing file. Returns the absolute path, or null on any failure.
     */
    private String saveFileToLocal(final String url, final String destFileDir, Response response) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            if (!response.isSuccessful()) {
                return null;
            }
            File file = new File(destFileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String suffix = StringUtils.getFileSuffix(url);
            String base64FileName = Base64Tools.encode(url);

            File fileSav = new File(file, base64FileName + suffix);
            fileSav.getParentFile().mkdirs();
            fos = new FileOutputStream(fileSav);
            // read returns -1 at end of stream. Only the len bytes read each time are written, so
            // a short final chunk adds no stale bytes from buf.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

            return fileSav.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The request is built outside the try, so a malformed URL throws IllegalArgumentException
     * from OkHttp to the caller.
     */
    public String downloadFile(final String url, final String destFileDir) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            // execute blocks the calling thread until the response arrives, so this method belongs
            // off the main thread; an IOException from the call ends in null.
            Response response = OkHttp3Instrumentation.newCall(mOkHttpClient, request).execute();
            return saveFileToLocal(url, destFileDir, response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void downloadFileAsync(final String url, final String destFileDir) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttp3Instrumentation.newCall(mOkHttpClient, request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged; no file is written and the caller is not told.
                String failureMessage = e.getMessage();
                LogUtils.getInstance().e(failureMessage);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; the saved path, or null, is dropped.
                saveFileToLocal(url, destFileDir, response);
            }
        });
    }
}
