/*
 * Runs downloads on one shared OkHttpClient and reports to a DownLoadListener on the main thread.
 * download enqueues an asynchronous call and records it by URL in downCallsMap. The callback from
 * responseCallback streams the body to path+name, posting progress, success or failure, and
 * removes the URL from the map when it ends. cancel takes the stored call out of the map and
 * cancels it, which ends in onFailure or in a read error handled by the same callback.
 */
package com.prisalin.download.download;

import android.os.Handler;
import android.os.Looper;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.prisalin.download.bean.DownloadInfo;
import com.prisalin.log.LogUtils;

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

/**
 * okhttp3+ UI线程回调
 */
@Instrumented
public class YdDownLoad  implements IDownload {

    /**
     * Created through OkHttp3Instrumentation.builderInit. Its dispatcher is shared by all
     * downloads, so setMaxRequests limits them together per host.
     */
    private OkHttpClient okHttpClient;
    private static volatile YdDownLoad ydDownLoad;
    private int maxRequests = 1;
    //按url保存请求，供取消下载使用
    private Map<String, Call> downCallsMap;

    private YdDownLoad() {
        okHttpClient = OkHttp3Instrumentation.builderInit(new OkHttpClient.Builder());
        downCallsMap = Collections.synchronizedMap(new HashMap<String, Call>());
    }
    
    /**
     * Each helper posts to a new main-Looper Handler, so listener methods run on the UI thread in
     * posting order; a null listener is skipped.
     */
    private void cllBackFailedMainUi(final  DownLoadListener callback, final String url,final String msg){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.onDownloadFailed(url, msg);
                }
            }
        });
    }

    private void cllBackSucessMainUi(final DownLoadListener callback,final String url,final String path){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.onDownloadSucess(url, path);
                }
            }
        });
    }
    private void cllBackLoadingMainUi(final DownLoadListener callback, final String url, final int progress){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.onDownloading(url, progress);
                }
            }
        });
    }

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

    private Callback responseCallback(final DownloadInfo downloadInfo, final DownLoadListener callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cllBackFailedMainUi(callback, downloadInfo.getUrl(), e.toString());
                downCallsMap.remove(downloadInfo.getUrl());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件
                try {
                    // A non-2xx status closes the body and reports "HTTP <code>". Returning here
                    // still runs the finally block, which removes the URL.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        cllBackFailedMainUi(callback, downloadInfo.getUrl(), "HTTP " + response.code());
                        return;
                    }
                    File file = new File(downloadInfo.getPath() + downloadInfo.getName());
                    if (!file.exists()) {
                        File parentFile = file.getParentFile();
                        // A file with no parent directory cannot be placed, so this is reported as
                        // a path failure.
                        if(parentFile==null){
                            cllBackFailedMainUi(callback, downloadInfo.getUrl(),"存储路径异常");
                            downCallsMap.remove(downloadInfo.getUrl());
                            return;
                        }
                        parentFile.mkdirs();
                        file.createNewFile();
                    }
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, and in that case no
                    // progress is posted.
                    long total = response.body().contentLength();
                    LogUtils.getInstance().e("存储文件路径："+downloadInfo.getPath());
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percent done, truncated: for example, sum 1024 of total 4096 gives
                            // 25. A callback is posted after every read of up to 2048 bytes, so
                            // the same percent can arrive many times.
                            int progress = (int) (sum * 1.0f / total * 100);
                            cllBackLoadingMainUi(callback, downloadInfo.getUrl(), progress);
                        }
                    }
                    fos.flush();
                    // Reports the same path plus name concatenation that was used to open the
                    // file.
                    cllBackSucessMainUi(callback, downloadInfo.getUrl(), downloadInfo.getPath() + downloadInfo.getName());

                } catch (Exception e) {
                    // 删除未下载完成的文件
                    File file = new File(downloadInfo.getPath() + downloadInfo.getName());
                    // Any failure while creating or writing, including the stream error caused by
                    // cancel, deletes the partial file before it is reported.
                    if (file.exists()) {
                        file.delete();
                    }
                    cllBackFailedMainUi(callback, downloadInfo.getUrl(), e.toString());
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
                    // Runs on every exit of onResponse, including the early returns, so the URL's
                    // entry is gone once the callback ends.
                    downCallsMap.remove(downloadInfo.getUrl());
                }
            }
        };
    }

    //下载任务取消
    @Override
    public void cancel(String url) {
        // Because the call is removed first, a second cancel of the same URL does nothing; an
        // unknown URL is ignored.
        Call call = downCallsMap.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void download(final DownloadInfo downloadInfo, final DownLoadListener callback) {
        Request request = new Request.Builder().url(downloadInfo.getUrl()).build();
        Call call = null;
        if(okHttpClient instanceof OkHttpClient){
            call = OkHttp3Instrumentation.newCall(okHttpClient, request);
        } else{
            call = okHttpClient.newCall(request);
        }
        // Stored before enqueue so that cancel can find the call even before it starts running.
        downCallsMap.put(downloadInfo.getUrl(), call);
        call.enqueue(responseCallback(downloadInfo, callback));
    }


    /**
     * 设置最大请求数量
     * @param maxRequests
     */
    public synchronized void setMaxRequests(int maxRequests) {
        this.maxRequests = maxRequests;
        // Only the per-host limit changes; the dispatcher's overall limit stays as it was.
        okHttpClient.dispatcher().setMaxRequestsPerHost(this.maxRequests);
    }


}
