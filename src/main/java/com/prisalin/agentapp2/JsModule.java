package com.prisalin.agentapp2;

/** A native module that JsBridgeManager keeps under a numeric id. */
public interface JsModule {
}
