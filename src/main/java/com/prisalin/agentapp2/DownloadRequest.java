/*
 * Holds the parameters of one download: URL, headers, target file, tag, scale, and the cache and
 * resume flags. The constructor sets them all, and the getters return the stored references as
 * they are.
 */
package com.prisalin.agentapp2;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.Map;

public class DownloadRequest {
    /**
     * The constructor does not set this field, so getStream returns null unless code in this
     * package assigns it.
     */
    BufferedInputStream stream;
    File file;
    float scale = 1;
    boolean cacheEnabled;
    boolean resumable;
    Map<String, String> headers;
    String url;
    String tag;

    public DownloadRequest(String url, Map<String, String> headers, boolean cacheEnabled, float scale, boolean resumable, File file, String tag){
        this.url = url;
        this.headers = headers;
        this.cacheEnabled = cacheEnabled;
        this.scale = scale;
        this.resumable = resumable;
        this.file = file;
        this.tag = tag;
    }

    public File getFile(){
        return this.file;
    }

    public Map<String, String> getHeaders(){
        return this.headers;
    }

    public String getTag(){
        return this.tag;
    }

    public float getScale(){
        return this.scale;
    }

    public String getUrl(){
        return this.url;
    }


    public BufferedInputStream getStream(){
        return this.stream;
    }

    public boolean isResumable(){
        return this.resumable;
    }

    public boolean isCacheEnabled(){
        return this.cacheEnabled;
    }


}
