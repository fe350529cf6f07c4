package com.prisalin.agentapp2;

/** Asked before the page's closePage call finishes the host screen. */
public interface JavascriptCloseWindowListener {
    boolean canClose();
}
