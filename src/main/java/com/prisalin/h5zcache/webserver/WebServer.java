package com.prisalin.h5zcache.webserver;

import android.content.Context;

import com.prisalin.agentapp2.aq;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * Describe:Loca WebServer.主要功能是用来加载离线H5资源包中的内容提供本地服务
 */
public class WebServer extends aq {
    public static final String TAG = "HttpServer...";
    public static final String URL_PATH = "/ydH5";
    public static final String COMMON_RESOURCE_PATH = "/resource";
    public static final int DEFAULT_SERVER_PORT = 9988;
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
        h5FileBaseDir = "/data/data" + "/" + mContext.getPackageName() + "/files/" + "yd_h5_download" + "/apps";
    }

    private aq.n supportLocalH5Resource(aq.l aqlRequest) {
        Map<String, String> param = aqlRequest.b();
        String requestPath = aqlRequest.d();
        String reponsePath = "";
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
    public aq.n fileStream(aq.l aqlRequest, String resourceUrl) {
        try {
            FileInputStream fis = new FileInputStream(resourceUrl);
            aq.n response = aq.newChunkedResponse(aq.n.c.OK, "", fis);
            response.b("");
            return response;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return ResponseManager.response404(aqlRequest, resourceUrl);
    }

    @Override
    public aq.n serve(aq.l aqlRequest) {
        String requestLog = "OnRequest: uri" + aqlRequest.d();
        aq.n response = null;
        if (ResponseManager.isPreflightRequest(aqlRequest)) {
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
