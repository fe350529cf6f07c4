/*
 * Extends the module description with a state, a path and a zip path, all kept as strings whose
 * getters return "" for null.
 */
package com.prisalin.h5zcache.config.bean;

public class H5LocalStatusInfo extends H5ModuleInfo{
    private String state;
    private String path;
    private String zipPath;

    public String getPath() {
        return path == null ? "" : path;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public String getZipPath() {
        return zipPath == null ? "" : zipPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}
