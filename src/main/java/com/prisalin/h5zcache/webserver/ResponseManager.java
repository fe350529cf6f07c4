/*
 * Maps local HTTP requests to file paths inside the offline H5 package directory, and builds the
 * CORS and 404 responses the web server returns. The index page is found from the name and version
 * request parameters. Other package files are found from the same parameters read out of the
 * Referer header, plus the request URI. Both paths go through pathInsideBase, which yields null
 * for anything that resolves outside the base directory. wrapResponse adds CORS headers to
 * ordinary responses, while isPreflightRequest and responseCors handle OPTIONS preflights.
 */
package com.prisalin.h5zcache.webserver;

import android.content.Context;
import android.text.TextUtils;

import fi.iki.elonen.NanoHTTPD;
import com.prisalin.filemanager.file.UrlUtil;
import com.prisalin.h5zcache.util.Base64Tools;
import com.prisalin.h5zcache.util.ConfigFileUtils;
import com.prisalin.h5zcache.util.DownloadUtils;
import com.prisalin.h5zcache.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Describe:返回response的管理类
 */
public class ResponseManager {
    /**
     * Keys of the query parameters and request headers read below; NAME and VERSION select a
     * module directory and its version subdirectory.
     */
    public static final String NAME = "name";
    public static final String VERSION = "version";
    public static final String REFERER = "referer";
    public static final String RESOURCE = "resource";
    private static final String ALLOW_METHODS = "POST,GET,PUT,DELETE";
    private static final String DEFAULT_ALLOW_HEADERS = "Content-Type";
    /**
     * Preflight answers use this list when needAuth is false; it is ALLOW_METHODS plus OPTIONS.
     */
    private static final String ALLOW_METHODS_CORS = "POST,GET,PUT,DELETE," + NanoHTTPD.Method.OPTIONS;

    /**
     * @deprecated 处理公共资源请求
     */
    @Deprecated
    public static String dealCommonResource(Map<String, String> param, Context context) {
        // Decodes the resource key with Base64Tools and looks for the file in three places: the
        // common resource directory first, then the other-res download directory, then a fresh
        // download. File names keep the encoded key and append the suffix taken from the decoded
        // URL. The result is "" when the key is absent or empty.
        String resource = param.get(RESOURCE);
        String filePath = "";
        if (!TextUtils.isEmpty(resource)) {
            String resourceUrl = Base64Tools.decode(resource);
            String suffix = StringUtils.getFileSuffix(resourceUrl);
            //优先使用Resource目录下的资源，其次是本地下载的资源，再次是现场下载
            String commonResPath = ConfigFileUtils.getCommonResPath(context);
            File filePathDir = new File(commonResPath);
            if (filePathDir.exists()) {
                // Checked first; the other-res fallback below is reached only when this file is
                // missing.
                filePath = commonResPath + File.separator + resource + suffix;
                File fileResourceUrl = new File(filePath);
                if (!fileResourceUrl.exists()) {
                    filePath = "data/data" + File.separator + context.getPackageName() + File.separator + "files"
                            + File.separator + "yd_h5_download" + File.separator +
                            "other-res" + File.separator + resource + suffix;
                    File fileLocalUrl = new File(filePath);
                    if (!fileLocalUrl.exists()) {
                        // Null when the download fails.
                        filePath = downloadCommonResource(resourceUrl, context);
                    }
                }
            } else {
                //使用文件系统的资源
                filePath = "data/data" + File.separator + context.getPackageName() + File.separator + "files"
                        + File.separator + "yd_h5_download" + File.separator +
                        "other-res" + File.separator + resource + suffix;

                File fileLocalUrl = new File(filePath);
                if (!fileLocalUrl.exists()) {
                    filePath = downloadCommonResource(resourceUrl, context);
                }
            }
        }

        return filePath;
    }

    /**
     * 加载离线资源包内的index.html
     */
    public static String dealOfflinePacakgeIndexPage(Map<String, String> param, String localBaseDir) {
        // Both keys must be present. For example, name=foo and version=1.0 give
        // localBaseDir/foo/1.0/index.html, which is returned only if it stays inside localBaseDir,
        // else null.
        if (!param.isEmpty() &&
                param.containsKey(NAME) && param.containsKey(VERSION)) {
            String moduleName = param.get(NAME);
            String version = param.get(VERSION);
            String path = localBaseDir + File.separator + moduleName + File.separator + version + File.separator + "index.html";
            return pathInsideBase(path, localBaseDir);
        }
        return null;
    }

    /**
     * 加载离线资源包内的其他文件，通过url中的referer来定位
     */
    public static String dealOfflinePacakgeRelativeFile(NanoHTTPD.IHTTPSession aqlRequest, String localBaseDir) {
        Map<String, String> headerMap = aqlRequest.getHeaders();
        // The referer is the page that asked for this file, so its name and version parameters
        // identify the package. For example, a referer ending in ?name=foo&version=1.0 with URI
        // /js/a.js gives localBaseDir/foo/1.0/js/a.js. The result is null when the header or
        // either parameter is missing.
        if (!headerMap.isEmpty() && headerMap.containsKey(REFERER)) {
            String referer = headerMap.get(REFERER);
            if (!TextUtils.isEmpty(referer)) {
                Map param = UrlUtil.getParamMap(referer);
                if (!param.isEmpty() && param.containsKey(NAME) && param.containsKey(VERSION)) {
                    String moduleName = (String) param.get(NAME);
                    String version = (String) param.get(VERSION);
                    String path = localBaseDir + File.separator + moduleName + File.separator + version
                            + aqlRequest.getUri();
                    return pathInsideBase(path, localBaseDir);
                }
            }
        }
        return null;
    }

    /**
     * 仅当path位于baseDir目录之内时返回path，否则返回null
     */
    private static String pathInsideBase(String path, String baseDir) {
        // Canonical paths resolve ".." before comparing, so with base /x/apps a path
        // /x/apps/foo/../../etc becomes /x/etc and is rejected. A separator is appended to the
        // base so that /x/apps2 does not pass as a prefix match for /x/apps. The base directory
        // itself is therefore not accepted either. The non-canonical path is what is returned, and
        // an IOException gives null.
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @deprecated 下载公共资源
     */
    private static String downloadCommonResource(String url, Context context) {
        // A missing context or URL raises IllegalArgumentException instead of returning null;
        // download errors are printed and give null.
        if (context == null || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("context或者url为空");
        }
        try {
            String localUrl = "data/data" + File.separator + context.getPackageName() + File.separator + "files"
                    + File.separator + "yd_h5_download" + File.separator
                    + "other-res";
            return DownloadUtils.getInstance().downloadFile(url, localUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static boolean isPreflightRequest(NanoHTTPD.IHTTPSession aqlRequest) {

        Map<String, String> headers = aqlRequest.getHeaders();
        // A preflight needs the OPTIONS method plus all three headers; an OPTIONS request lacking
        // any of them is served as a normal request.
        return NanoHTTPD.Method.OPTIONS.equals(aqlRequest.getMethod())
                && headers.containsKey("origin")
                && headers.containsKey("access-control-request-method")
                && headers.containsKey("access-control-request-headers");
    }

    public static NanoHTTPD.Response response404(NanoHTTPD.IHTTPSession aqlRequest, String url) {
        // The URL is HTML-escaped before it is embedded in the page; a null URL prints as "null".
        String resp = "Sorry,Can't Found" + TextUtils.htmlEncode(String.valueOf(url)) + " !";
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                "", "<!DOCTYPE html><html><body>" + resp + "</body></html>\n");
    }

    public static NanoHTTPD.Response responseCors(NanoHTTPD.IHTTPSession aqlRequest, boolean needAuth) {
        NanoHTTPD.Response response = wrapResponse(aqlRequest, NanoHTTPD.newFixedLengthResponse(""));
        Map<String, String> headers = aqlRequest.getHeaders();
        // When needAuth is true, OPTIONS is left out of the allowed methods.
        response.addHeader("Access-Control-Allow-Methods", needAuth ? ALLOW_METHODS : ALLOW_METHODS_CORS);
        String reHearder = headers.get("Access-Control-Request-Headers".toLowerCase());
        // Echoes the headers the browser asked for, or allows only Content-Type when the request
        // names none.
        String allowHeaders = TextUtils.isEmpty(reHearder) ? DEFAULT_ALLOW_HEADERS : reHearder;
        response.addHeader("Access-Control-Allow-Headers", allowHeaders);
        // A max age of 0 tells the browser not to cache this preflight result.
        response.addHeader("Access-Control-Max-Age", "0");
        return response;
    }


    public static NanoHTTPD.Response wrapResponse(NanoHTTPD.IHTTPSession aqlRequest, NanoHTTPD.Response respose) {
        // A null response is passed through unchanged.
        if (respose != null) {
            Map<String, String> headers = aqlRequest.getHeaders();
            respose.addHeader("Access-Control-Allow-Credentials", "true");
            String origin = headers.get("Origin".toLowerCase());
            // Echoes the caller's origin; with no Origin header, any origin is allowed.
            String allowOrigin = TextUtils.isEmpty(origin) ? "*" : headers.get("Origin".toLowerCase());
            respose.addHeader("Access-Control-Allow-Origin", allowOrigin);
            String allowHeaders = headers.get("Access-Control-Request-Headers".toLowerCase());
            if (allowHeaders != null) {
                respose.addHeader("Access-Control-Allow-Headers", allowHeaders);
            }
        }
        return respose;
    }
}
