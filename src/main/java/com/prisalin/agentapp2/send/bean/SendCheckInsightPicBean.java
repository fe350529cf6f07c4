/*
 * Pairs a local image path with a url; isFail is package-private, unlike the two public fields.
 */
package com.prisalin.agentapp2.send.bean;

import java.io.Serializable;

public class SendCheckInsightPicBean implements Serializable {
    public String imgPath;
    public String url;
    boolean isFail;
}
