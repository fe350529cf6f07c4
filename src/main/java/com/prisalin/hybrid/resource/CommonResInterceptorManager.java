/*
 * Serves WebView requests whose URL carries a Base64-encoded resource URL in its "resource" query
 * parameter. getResourceFromCache decodes that URL and first looks for a .css or .js file, named
 * by the Base64 text plus the suffix, in the common-module directory given by the h5_app.json
 * config. It then looks in the download cache directory and finally downloads the resource. A
 * synchronous download returns the file, while an asynchronous one returns null, so that request
 * goes unanswered. A single process-wide instance holds the application context and the config
 * file, and the flag set through setAsyncLoadRes applies to every later download.
 */
package com.prisalin.hybrid.resource;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.prisalin.filemanager.file.FileUtils;
import com.prisalin.h5zcache.util.Base64Tools;
import com.prisalin.h5zcache.util.DownloadUtils;
import com.prisalin.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CommonResInterceptorManager {
    private Context mContext;
    /**
     * Config JSON under files/config_cache; getCommonResPath rereads it on each request, so
     * changes to it apply to the next request.
     */
    private File mFile;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile CommonResInterceptorManager instance = null;
    //true 异步加载， false，同步加载文件，并返回res
    private boolean asyncLoadRes  = false;

    private CommonResInterceptorManager(Context context) {
        mContext = context.getApplicationContext();
        String configFilePath ="data/data" + File.separator + mContext.getPackageName() + File.separator + "files" + File.separator + "config_cache"  + File.separator + "h5_app.json";
        mFile = new File(configFilePath);
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored because
     * the instance already exists.
     */
    public static CommonResInterceptorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonResInterceptorManager.class) {
                if (instance == null) {
                    instance = new CommonResInterceptorManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * A null result means the request is not served here.
     */
    public WebResourceResponse interceptor(String urlString) {
        return getResourceFromCache(urlString);
    }


    /**
     * Read at download time, so it affects every later download, not ones already running.
     */
    public void setAsyncLoadRes(boolean asyncLoadRes) {
        this.asyncLoadRes = asyncLoadRes;
    }

    /**
     * 下载文件；同步下载时返回结果，异步下载时返回null
     */
    private WebResourceResponse downloadH5CommonRes( String urlString) {

        if (mContext == null) {
            throw new IllegalArgumentException("context不能为空");
        }
        try {
            // Same directory that getResLocalOrNet checks, so a synchronous download here can be
            // found there on a later request.
            String saveFileDir = "data/data" + File.separator + mContext.getPackageName() + File.separator + "files" + File.separator + "yd_h5_download" + File.separator + "other-res";

            String path;
            if(!asyncLoadRes) {
                // Blocks until downloadFile returns a path; the opened stream is handed to the
                // response and is not closed here. The MIME type comes from the URL's extension,
                // so "a/b.css" gives "css".
                path = DownloadUtils.getInstance().downloadFile(urlString, saveFileDir);
                //通过MimeTypeMap获取文件mineType

                String fileNameSuffix  = MimeTypeMap.getFileExtensionFromUrl(urlString);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileNameSuffix);

                return new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(path));
            } else {
                // The download runs in the background and this request falls through to return
                // null.
                DownloadUtils.getInstance().downloadFileAsync(urlString, saveFileDir);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }


    /**
     * Resolves cacheFileName inside the download directory; isInsideDir rejects names that resolve
     * outside it, such as ones containing "../", before any file is touched. If the file is
     * missing, the request goes to downloadH5CommonRes.
     */
    private WebResourceResponse getResLocalOrNet(String resUrl, String cacheFileName) {
        String path;
        try {
            String saveFileDir = "data/data" + File.separator + mContext.getPackageName() + File.separator + "files" + File.separator + "yd_h5_download" + File.separator + "other-res";
            path = saveFileDir + File.separator + cacheFileName;
            if (!isInsideDir(saveFileDir, path)) {
                return null;
            }

            boolean isExist = new File(path).exists();

            if (isExist) {
                //通过MimeTypeMap获取文件mineType
                String fileNameSuffix  = MimeTypeMap.getFileExtensionFromUrl(resUrl);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileNameSuffix);
                return new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(path));
            } else {
                //下载
                return downloadH5CommonRes(resUrl);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Walks h5_app_download_state.h5_common_module.path and returns null when the file is missing
     * or empty or any key is absent.
     */
    private String getCommonResPath() {
        if (mFile.exists()) {
            String content = FileUtils.readFile(mFile);
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = JSON.parseObject(content);
                if (jsonObject.containsKey("h5_app_download_state")) {
                    JSONObject jsonObjectH5AppState = jsonObject.getJSONObject("h5_app_download_state");
                    if (jsonObjectH5AppState.containsKey("h5_common_module")) {
                        JSONObject jsonObjectCommonModule = jsonObjectH5AppState.getJSONObject("h5_common_module");
                        if (jsonObjectCommonModule.containsKey("path")) {
                            return jsonObjectCommonModule.getString("path");
                        }
                    }
                }

            }

        }
        return null;

    }

    /**
     * Every exception in the lookup chain, including a malformed config or bad Base64, is caught
     * here and leaves response null.
     */
    private WebResourceResponse getResourceFromCache(String requestUrl) {
        WebResourceResponse  response = null;
        try {
            if (TextUtils.isEmpty(requestUrl)) {
                return response;
            }

            // The Base64 text serves both as the encoded URL and as the base of the cached file
            // name.
            String base64 = getParamVal(requestUrl, "resource");
            if (TextUtils.isEmpty(base64)) {
                return response;
            }
            // Logs both the encoded and the decoded value on every request.
            String decodeStr = Base64Tools.decode(base64);
            LogUtils.getInstance().e("=======base64==" + base64 + ":----=decodeStr===" + decodeStr);

            //获取文件后缀名, 这里暂时判断出.css .js 类型文件。 其他类型无法判断
            String suffixfileName = getFileSuffix(decodeStr);
            // Read before choosing a branch; without a common-module path only the download cache
            // and network are used.
            String commonResPath = getCommonResPath();
            if (!TextUtils.isEmpty(commonResPath)) {

                // Resources that are not .css or .js skip the common-module directory.
                if (TextUtils.isEmpty(suffixfileName)) {
                    //文件匹配不上  apk 自带的通用模块js|css|静态文件不支持
                    response = getResLocalOrNet(decodeStr, base64 + suffixfileName);
                } else {
                    //apk 自带的通用模块js|css|静态文件  匹配
                    /**
                     * 组装文件本地路径
                     */
                    String commonResPathLocal =  commonResPath  + File.separator + base64 + suffixfileName;
                    // The containment check runs before exists(), so a crafted name cannot probe
                    // files outside commonResPath.
                    boolean isExist = isInsideDir(commonResPath, commonResPathLocal) && new File(commonResPathLocal).exists();
                    if (!isExist) {
                        //本地不存在，从下载缓存读取或下载
                        response = getResLocalOrNet(decodeStr, base64 + suffixfileName);
                    } else {

                        //若 文件已存在，从文件读取
                        String fileNameSuffix  = MimeTypeMap.getFileExtensionFromUrl(decodeStr);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileNameSuffix);
                        response = new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(commonResPathLocal));
                    }

                }


            } else {
                // No common-module path is configured, so the lookup goes to the download cache or
                // network.
                response = getResLocalOrNet(decodeStr, base64 + suffixfileName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return  response;
    }


    /**
     * Canonical paths resolve "..", and appending a separator stops base "/a/b" from matching
     * "/a/bc". Any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Case-sensitive and exact: "a.js?v=1" and "A.CSS" both return null.
     */
    private String getFileSuffix(String urlStr) {
        if (urlStr.endsWith(".css")) {
            return ".css";
        }
        if (urlStr.endsWith(".js")) {
            return ".js";
        }
        return null;
    }

    /**
     * '+' is escaped to %2B first because Uri's query decoding turns '+' into a space, which would
     * corrupt Base64; for "resource=YS+b" the value returned is "YS+b".
     */
    public static String getParamVal(String url, String valParam) {
        if (url == null || valParam == null) {
            return null;
        }

        Uri uri= Uri.parse(url.replace("+", "%2B"));
        return uri.getQueryParameter(valParam);
    }

    public WebResourceResponse interceptor (WebResourceRequest resReq) {
        // The full URL string, including the query, is what interceptor parses.
        return interceptor(resReq.getUrl().toString());

    }
}
