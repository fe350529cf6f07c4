/*
 * Unchecked exception that carries a message, a cause, or both, so errors can travel up without
 * checked-exception declarations.
 */
package com.prisalin.agentapp2;

public class AppRuntimeException2 extends RuntimeException {
    static final long serialVersionUID = -4086729973971783390L;

    public AppRuntimeException2(String message) {
        super(message);
    }

    public AppRuntimeException2(String message, Throwable throwable) {
        super(message, throwable);
    }

    public AppRuntimeException2(Throwable throwable) {
        super(throwable);
    }
}
