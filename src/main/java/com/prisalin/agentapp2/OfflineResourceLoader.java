/*
 * Serves WebView resource requests from local files. Both public entry points reduce the request
 * to a URL and pass it to loadFromBase64Url. That method reads the resource query parameter,
 * decodes it, and keeps only .css and .js names. It looks in the common module directory named in
 * the h5_app.json config. If nothing is served there, loadFromOtherRes tries the other-res
 * directory, and loadFromDownloadDir asks DownloadManager for a cached copy or starts a download.
 * Each step returns null when it serves no file. One shared instance holds the application context
 * and the config file location.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.prisalin.hybrid.resource.CommonResInterceptorManager;
import com.prisalin.log.YdLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 类描述：离线资源加载器
 */
public class OfflineResourceLoader {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile OfflineResourceLoader instance;
    private File configFile;
    private Context context;
    private boolean downloading = false;

    /**
     * Keeps the application context rather than the caller's, because the single instance outlives
     * any one screen.
     */
    private OfflineResourceLoader(Context context) {
        this.context = context.getApplicationContext();
        String offlinePath = "data/data" + File.separator + this.context.getPackageName()
                + File.separator + "files" + File.separator + "config_cache" + File.separator + "h5_app.json";
        configFile = new File(offlinePath);
    }

    /**
     * Last fallback. It asks DownloadManager where url would be stored under other-res and serves
     * that file with a MIME type taken from the URL's extension. Exceptions are printed and null
     * is returned.
     */
    private WebResourceResponse loadFromDownloadDir(String url) {
        if (context == null) {
            throw new IllegalArgumentException("context不能为空");
        }
        try {
            String downloadDir = "data/data" + File.separator + context.getPackageName()
                    + File.separator + "files" + File.separator + "yd_h5_download" + File.separator + "other-res";
            if (!downloading) {
                String file = DownloadManager.getInstance().getLocalPath(url, downloadDir);
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                // If the local file is missing, a download is started and null is returned.
                if (!new File(file).exists()) {
                    DownloadManager.getInstance().startDownload(url, downloadDir);
                    return null;
                }
                WebResourceResponse resourceResponse = new WebResourceResponse(mime, "UTF-8",
                        new FileInputStream(file));
                return resourceResponse;
            } else {
                DownloadManager.getInstance().startDownload(url, downloadDir);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static OfflineResourceLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineResourceLoader.class) {
                if (instance == null) {
                    instance = new OfflineResourceLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 读取公共资源模块路径
     */
    private String readCommonModulePath() {
        // Follows h5_app_download_state, then h5_common_module, then path in the JSON config. It
        // returns null when the file, its text, or any of these keys is missing.
        if (configFile.exists()) {
            String jsonStr = FileUtils.readFile(configFile);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                if (jsonObject.containsKey("h5_app_download_state")) {
                    JSONObject stateObject = jsonObject.getJSONObject("h5_app_download_state");
                    if (stateObject.containsKey("h5_common_module")) {
                        JSONObject commonModule = stateObject.getJSONObject("h5_common_module");
                        if (commonModule.containsKey("path")) {
                            String path = commonModule.getString("path");
                            return path;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Callback entry point that takes the same path as shouldInterceptUrl, using the request's URL
     * string.
     */
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        String urlString = request.getUrl().toString();
        return shouldInterceptUrl(urlString);
    }

    /***
     * 获取本地资源后缀
     */
    private String getResourceSuffix(String url){
        // Only .css and .js are served locally, matched on the decoded string's end. For example,
        // a.js?v=1 ends in 1, so it gets a null suffix.
        if(url.endsWith(".css")){
            return ".css";
        }else if(url.endsWith(".js")){
            return ".js";
        }else{
            return null;
        }
    }

    public WebResourceResponse shouldInterceptUrl(String urlString) {
        return loadFromBase64Url(urlString);
    }

    /**
     * fileName is the still-encoded parameter plus suffix, while link is the decoded value. That
     * is why the MIME type comes from link and not from the file name.
     */
    private WebResourceResponse loadFromOtherRes(String link, String fileName) {
        WebResourceResponse resourceResponse = null;
        try {
            String offlineDir = "data/data" + File.separator + context.getPackageName()
                    + File.separator + "files" + File.separator + "yd_h5_download" + File.separator + "other-res";
            String offlinePath = offlineDir + File.separator + fileName;
            File offlineFile = new File(offlinePath);
            // A fileName that resolves outside offlineDir, for example through ../ segments,
            // returns null without opening a file or starting a download.
            if (!isWithinDir(new File(offlineDir), offlineFile)) {
                return null;
            }
            if (offlineFile.exists()) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(link);
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                resourceResponse = new WebResourceResponse(mime, "UTF-8", new FileInputStream(offlinePath));
            }else{
                // When the file is not in other-res, it falls back to the download directory using
                // the decoded link.
                resourceResponse = loadFromDownloadDir(link);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceResponse;
    }


    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first. The trailing
     * separator keeps a sibling such as other-res2/f from counting as inside other-res. An
     * IOException from canonicalisation goes to the callers' catch blocks.
     */
    private static boolean isWithinDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    private WebResourceResponse loadFromBase64Url(String link) {
        WebResourceResponse resourceResponse = null;
        try {
            if (!TextUtils.isEmpty(link)) {
                // URLs without a non-empty resource parameter fall through and return null.
                String base64Resource = CommonResInterceptorManager.getParamVal(link, "resource");
                if (!TextUtils.isEmpty(base64Resource)) {
                    // If the parameter is P and it decodes to something ending in main.js, then
                    // the file looked up is modulePath/P.js.
                    String decodeStr = Base64Decoder.decode(base64Resource);
                    // Logs both the encoded and the decoded value at error level on every request
                    // that carries the parameter.
                    YdLogger.getInstance().logError("=======base64==" + base64Resource + ":----=decodeStr===" + decodeStr);
                    String suffix = getResourceSuffix(decodeStr);
                    String moudlePath = readCommonModulePath();
                    // It needs both a configured module path and a suffix. Otherwise it goes
                    // straight to other-res, and a null suffix concatenates as the text null in
                    // the file name.
                    if (!TextUtils.isEmpty(moudlePath) && !TextUtils.isEmpty(suffix)) {
                        String resPath = moudlePath + File.separator + base64Resource + suffix;
                        File resFile = new File(resPath);
                        // Serves from the common module only when the file both resolves inside
                        // moudlePath and exists; otherwise it tries other-res.
                        if (isWithinDir(new File(moudlePath), resFile) && resFile.exists()) {
                            String extension = MimeTypeMap.getFileExtensionFromUrl(decodeStr);
                            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            // The opened stream is handed to the response and not closed here.
                            resourceResponse = new WebResourceResponse(mime, "UTF-8", new FileInputStream(resPath));
                            return resourceResponse;
                        } else {
                            return loadFromOtherRes(decodeStr, base64Resource + suffix);
                        }
                    } else {
                        return loadFromOtherRes(decodeStr, base64Resource + suffix);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceResponse;
    }
}
