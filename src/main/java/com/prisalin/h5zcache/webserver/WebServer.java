/*
 * Runs an embedded NanoHTTPD server that streams files from the offline H5 package directory under
 * the app's files directory. serve sends CORS preflights to ResponseManager.responseCors and every
 * other request through supportLocalH5Resource. That method picks the index page for /ydH5, or a
 * referer-located package file for any other URI. fileStream then opens the file or returns 404,
 * and wrapResponse adds CORS headers.
 */
package com.prisalin.h5zcache.webserver;

import android.content.Context;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * Describe:Loca WebServer.主要功能是用来加载离线H5资源包中的内容提供本地服务
 */
public class WebServer extends NanoHTTPD {
    public static final String TAG = "HttpServer...";
    public static final String URL_PATH = "/ydH5";
    public static final String COMMON_RESOURCE_PATH = "/resource";
    public static final int DEFAULT_SERVER_PORT = 9988;
    /**
     * Root passed to ResponseManager for every path lookup; only the Context constructor sets it,
     * so it is null after the hostname constructor.
     */
    public String h5FileBaseDir;
    private boolean noCors = false;
    private Context mContext;

    public WebServer(String hostname, int port) {
        super(hostname, port);
    }

    public WebServer(Context context, int port) {
        super(port);
        mContext = context.getApplicationContext();
        //默认文件系统的zip包目录，version.json文件和压缩包文件均在该目录下
        h5FileBaseDir = mContext.getFilesDir().getAbsolutePath() + File.separator + "yd_h5_download" + File.separator + "apps";
    }

    private NanoHTTPD.Response supportLocalH5Resource(NanoHTTPD.IHTTPSession aqlRequest) {
        Map<String, String> param = aqlRequest.getParms();
        String requestPath = aqlRequest.getUri();
        String reponsePath = "";
        // Exact match only: /ydH5/ or /ydH5/x take the referer branch.
        if (URL_PATH.equals(requestPath)) {
            reponsePath = ResponseManager.dealOfflinePacakgeIndexPage(param, h5FileBaseDir);
        } else {
            reponsePath = ResponseManager.dealOfflinePacakgeRelativeFile(aqlRequest, h5FileBaseDir);
        }
        return fileStream(aqlRequest, reponsePath);
    }


    /**
     * 以文件流返回本地文件，文件不存在时返回404
     */
    public NanoHTTPD.Response fileStream(NanoHTTPD.IHTTPSession aqlRequest, String resourceUrl) {
        // pathInsideBase also returns null for paths escaping the package directory, so those
        // requests get a 404 here too.
        if (resourceUrl == null) {
            // no package page or file answers this request
            return ResponseManager.response404(aqlRequest, aqlRequest.getUri());
        }
        try {
            FileInputStream fis = new FileInputStream(resourceUrl);
            NanoHTTPD.Response response = NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, "", fis);
            response.setMimeType("");
            return response;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return ResponseManager.response404(aqlRequest, resourceUrl);
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession aqlRequest) {
        String requestLog = "OnRequest: uri" + aqlRequest.getUri();
        NanoHTTPD.Response response = null;
        if (ResponseManager.isPreflightRequest(aqlRequest)) {
            // noCors is passed as needAuth, so setting it drops OPTIONS from the allowed methods
            // in preflight answers.
            response = ResponseManager.responseCors(aqlRequest, noCors);
        } else {
            response = supportLocalH5Resource(aqlRequest);
            response = ResponseManager.wrapResponse(aqlRequest, response);
        }
        return response;
    }

    public void setNoCors(boolean noCors) {
        this.noCors = noCors;
    }
}
