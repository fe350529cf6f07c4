package com.prisalin.agentapp2;

/**
 * Where a web page is to be loaded from: a URL (isUrl true) or an offline module's name and
 * version.
 */
public abstract class H5LoadCallback {
    public abstract void onLoad(String files, String moduleName, String fileName, boolean isUrl);
}
