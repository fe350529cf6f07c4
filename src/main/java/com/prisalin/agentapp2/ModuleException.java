/*
 * Exception type with no state of its own; its three constructors pass message and cause straight
 * to TransferException.
 */
package com.prisalin.agentapp2;

public class ModuleException extends TransferException {
    public ModuleException(String message) {
        super(message);
    }

    public ModuleException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause 异常
     */
    public ModuleException(Throwable cause) {
        super(cause);
    }
}
