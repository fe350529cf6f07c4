/*
 * Downloads a URL to a local file on OkHttp's background threads and reports failure, progress and
 * success to a DownLoadListener. download builds and enqueues a Call and keeps it in downCallsMap
 * under its URL so cancel can find it. responseCallback streams the body into the file and removes
 * the map entry when it is done. Most listener calls are posted to the main looper by the three
 * cllBack helpers, so listeners run on the UI thread. The class is a lazily created singleton that
 * shares one OkHttpClient.
 */
package com.prisalin.checkinstall.download;

import android.os.Handler;
import android.os.Looper;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class YdDownLoad {

    private volatile static YdDownLoad ydDownLoad;
    private OkHttpClient okHttpClient;
    
    /**
     * Only stored here; the dispatcher receives it when setMaxRequests runs, and until then the
     * dispatcher's own per-host limit applies.
     */
    private int maxRequests = 1;
    /**
     * Synchronized because download and cancel run on caller threads while the callbacks remove
     * entries from OkHttp threads. There is one entry per URL, so a second download of the same
     * URL overwrites the first Call.
     */
    private Map<String, Call> downCallsMap;

    private YdDownLoad() {
        okHttpClient= OkHttp3Instrumentation.builderInit(new OkHttpClient.Builder());
        downCallsMap = Collections.synchronizedMap(new HashMap<String, Call>());
    }

    /**
     * Posting through a Handler on the main looper moves the listener call off OkHttp's worker
     * thread; a null listener is ignored there.
     */
    private void cllBackFailedMainUi(final DownLoadListener callback, final String url, final String reason) {
        /**
         * 切换到UI线程
         */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloadFailed(url, reason);
                }
            }
        });
    }

    private void cllBackLoadingMainUi(final DownLoadListener callback, final String url, final int progress) {
        /**
         * 切换到UI线程
         */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloading(url, progress);
                }
            }
        });
    }

    private void cllBackSucessMainUi(final DownLoadListener callback, final String url, final String file) {
        /**
         * 切换到UI线程
         */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloadSuccess(url, file);
                }
            }
        });
    }

    /**
     * 获取当前对象
     */
    public static YdDownLoad getInstance() {
        if (ydDownLoad == null) {
            synchronized (YdDownLoad.class) {
                if (ydDownLoad == null) {
                    ydDownLoad = new YdDownLoad();
                }
            }
        }
        return ydDownLoad;
    }

    /**
     * 执行下载操作
     *
     * @param url
     * @param destFileDir 目标文件路径
     * @param callback
     */
    public void download(final String url, final String destFileDir, final DownLoadListener callback) {
        //创建一个Request
        final Request request = new Request.Builder().url(url).build();
        // With a non-null client the instanceof test holds, so the Call is created through the
        // instrumentation helper's newCall.
        Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(okHttpClient, request);
        downCallsMap.put(url, call);
        //接下了返回的响应
        call.enqueue(responseCallback(url, destFileDir, callback));
    }

    /**
     * 获取完响应结果进行反应
     */
    private Callback responseCallback(final String url, final String destFileDir, final DownLoadListener callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cllBackFailedMainUi(callback, url, e.toString());
                downCallsMap.remove(url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200, including other 2xx codes, ends here: the body is
                // closed and the listener is called directly on this worker thread.
                if (response.code() != 200) {
                    response.body().close();
                    callback.onDownloadFailed(url, "HttpError");
                    return;
                }
                byte[] buf = new byte[2048];
                int len = 0;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    final File file = new File(destFileDir);
                    // For a missing file, the parent directories and an empty file are created
                    // first; a path with no parent, such as a bare file name, is reported as a
                    // storage path failure.
                    if (!file.exists()) {
                        File dir = file.getParentFile();
                        if (dir != null) {
                            dir.mkdirs();
                            file.createNewFile();
                        } else {
                            cllBackFailedMainUi(callback, url, "存储路径异常");
                            return;
                        }
                    }
                    //InputStream读取
                    is = response.body().byteStream();
                    // contentLength is -1 when the length is unknown, and the total > 0 check
                    // below then skips every progress callback.
                    final long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long progress = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        progress += len;
                        //回调具体的进度
                        if (total > 0) {
                            // The percentage is truncated to int: after 1024 of 4096 bytes, 1024 *
                            // 1f / 4096 * 100 = 25. Each read of up to 2048 bytes posts one
                            // message.
                            cllBackLoadingMainUi(callback, url, (int) (progress * 1f / total * 100));
                        }
                    }
                    // Flushed before success is reported; the file argument passed on is
                    // destFileDir itself, the path written to.
                    fos.flush();
                    //回调下载成功
                    cllBackSucessMainUi(callback, url, destFileDir);
                } catch (Exception e) {
                    //删除下载不完整的文件
                    File file = new File(destFileDir);
                    // Deletes the partial file, which also covers errors thrown when a cancel
                    // interrupts reading.
                    if (file.exists()) {
                        file.delete();
                    }
                    cllBackFailedMainUi(callback, url, e.toString());
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                    // Runs for success and for failure after the status check, so the URL can be
                    // downloaded or cancelled again later.
                    downCallsMap.remove(url);
                }
            }
        };
    }

    /**
     * 取消下载
     */
    public void cancel(String url) {
        // An unknown URL finds no Call and only the remove runs.
        Call call = downCallsMap.get(url);
        if (call != null) {
            call.cancel();
        }
        downCallsMap.remove(url);
    }

    /**
     * 设置每个主机的最大并发请求数
     */
    public synchronized void setMaxRequests(int maxRequests) {
        this.maxRequests = maxRequests;
        // Applies to the shared client's dispatcher, so it limits every download made through this
        // class.
        okHttpClient.dispatcher().setMaxRequestsPerHost(this.maxRequests);
    }

}
