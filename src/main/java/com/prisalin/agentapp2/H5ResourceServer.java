/*
 * Local HTTP server for downloaded H5 app files in private storage. serve first lets the helper
 * answer requests it handles directly. For the /ydH5 endpoint, the path comes from the query
 * parameters. Other URIs are resolved against the apps root and two more directories from the
 * helper. The file is streamed back through the helper's response wrapper, and a file that cannot
 * be opened becomes the helper's not-found response.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

public class H5ResourceServer extends LocalHttpServer {
    private Context appContext;
    private boolean debugMode = false;
    public String appsRoot;

    public H5ResourceServer(Context context, int port) {
        super(port);
        appContext = context.getApplicationContext();
        // For example /data/data/<package>/files/yd_h5_download/apps. The path resolvers receive
        // this as their root.
        appsRoot = "/data/data/" + appContext.getPackageName() + "/files/yd_h5_download/apps";
    }

    private LocalHttpServer.Response resolveResponse(LocalHttpServer.Session session) {
        String path;
        Map<String, String> paramters = session.getParameters();
        if ("/ydH5".equals(session.getUri())) {
            path = H5RequestHelper.resolveH5Path(this.appContext, paramters, this.appsRoot);
        } else {
            path = H5RequestHelper.resolveFilePath(session, this.appsRoot, H5RequestHelper.getPrimaryDir(this.appContext), H5RequestHelper.getSecondaryDir(this.appContext));
        }
        return serveFile(session, path);
    }

    public LocalHttpServer.Response serveFile(LocalHttpServer.Session session, String path) {
        try {
            // The response takes ownership of the open stream. The content type is set to an empty
            // string rather than derived from the file.
            LocalHttpServer.Response response = LocalHttpServer.newStreamResponse(LocalHttpServer.Response.Status.OK, "", new FileInputStream(path));
            response.setMimeType("");
            return response;
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            return H5RequestHelper.notFoundResponse(session, path);
        }
    }

    @Override
    public LocalHttpServer.Response serve(LocalHttpServer.Session session) {
        String message = "OnRequest: uri" + session.getUri();
        if (H5RequestHelper.shouldHandleDirectly(session)) {
            return H5RequestHelper.handleDirectly(session, this.debugMode);
        }
        return H5RequestHelper.wrapResponse(session, resolveResponse(session));
    }
}
