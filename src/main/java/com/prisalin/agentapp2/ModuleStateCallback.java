package com.prisalin.agentapp2;

/** A module look-up answer that the web loader hands on to its page callback. */
public interface ModuleStateCallback extends ModulePathCallback {
}
