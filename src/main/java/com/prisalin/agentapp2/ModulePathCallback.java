package com.prisalin.agentapp2;

/** Answer of an offline module look-up: the page path (empty when none) and the module's name and version. */
public interface ModulePathCallback {
    void onResult(String pageUrl, String moduleName, String fileName);
}
