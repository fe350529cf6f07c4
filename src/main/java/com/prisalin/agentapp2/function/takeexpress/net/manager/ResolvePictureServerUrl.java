/*
 * Holds the production and UAT picture server base addresses and the request path used with them.
 */
package com.prisalin.agentapp2.function.takeexpress.net.manager;

public interface ResolvePictureServerUrl {
    String PICTUREMARKET_URL = "http://picserver.example:11114";
    String PICTUREMARKET_UAT_URL = "http://uat-picserver.example:16234";
    String RESOLVE_PICTURE_ACTION = "/pictureMarket/ocrInfo";
}
