/*
 * Unchecked exception that carries only a message string, handed to RuntimeException.
 */
package com.prisalin.agentapp2;

public class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(String msg) {
        super(msg);
    }

}
