/*
 * Describes one H5 module through its md5 value, name, online URL, sequence number, type, URL and
 * version, with getters that turn null strings into "".
 */
package com.prisalin.h5zcache.config.bean;

public class H5ModuleInfo {
    /**
     * Most fields are public and can be written directly without the setters; only type is private
     * and reachable only through getType and setType.
     */
    public String md5;
    public String name;
    public String onlineUrl;
    /**
     * Unlike DownloadInfo, the sequence number here defaults to 0 when it is never set.
     */
    public int    sequenceNum;
    private String type;
    public String url;
    public String version;

    public String getMd5() {
        return md5 == null ? "" : md5;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getOnlineUrl() {
        return onlineUrl == null ? "" : onlineUrl;
    }

    public int getSequenceNum() {
        return sequenceNum;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
