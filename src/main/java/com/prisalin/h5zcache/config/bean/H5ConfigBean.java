/*
 * Holds one JSON text as a constant: an "apps" array with a single entry (name, url, version,
 * onlinePath, md5) and an "h5_app_download_state" object keyed by that same name.
 */
package com.prisalin.h5zcache.config.bean;

public class H5ConfigBean {
    /**
     * The inner state entry's keys state, name, path, zipPath and version match the fields of
     * H5LocalStatusInfo and its parent.
     */
    public static final String CONFIG = "{\n" +
            "  \"apps\": [\n" +
            "    {\n" +
            "      \"name\": \"bluetooth-connect\",\n" +
            "      \"url\": \"http://203.0.113.10:8099/h5_debug-beta.zip\",\n" +
            "      \"version\": \"1.1\",\n" +
            "      \"onlinePath\": \"\",\n" +
            "      \"md5\": \"dede9beac7772fb1da9dbb9c1771d544\"\n" +
            "    }\n" +
            "  ],\n" +
            "  \"h5_app_download_state\": {\n" +
            "    \"bluetooth-connect\": {\n" +
            "      \"state\": 0,\n" +
            "      \"name\": \"bluetooth-connect\",\n" +
            "      \"path\": \"\",\n" +
            "      \"zipPath\": \"\",\n" +
            "      \"version\": \"1.1\"\n" +
            "    }\n" +
            "  }\n" +
            "}";
}
