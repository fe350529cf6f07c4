/*
 * Plain holder for one download entry: a sequence number, a path, a name and a URL, whose string
 * getters return "" for null.
 */
package com.prisalin.download.bean;

public class DownloadInfo {
    /**
     * The no-argument and three-argument constructors leave this at Integer.MAX_VALUE, so in an
     * ascending comparison such entries never sort below an explicitly set number.
     */
    int sequenceNum = Integer.MAX_VALUE;
    String path;
    String name;
    String url;

    public DownloadInfo() {
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public int getSequenceNum() {
        return sequenceNum;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadInfo(int sequenceNum, String path, String name, String url) {
        this.sequenceNum = sequenceNum;
        this.path = path;
        this.name = name;
        this.url = url;
    }

    public DownloadInfo(String path, String name, String url) {
        this.path = path;
        this.name = name;
        this.url = url;
    }
}
