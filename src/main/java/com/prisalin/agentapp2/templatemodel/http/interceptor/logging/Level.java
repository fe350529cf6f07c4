/*
 * Declares four logging levels: NONE, BASIC, HEADERS and BODY.
 */
package com.prisalin.agentapp2.templatemodel.http.interceptor.logging;

public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
