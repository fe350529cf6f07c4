package com.prisalin.agentapp2;

public class ResultError {
    /**
     * The general error information
     */
    private final ErrorType type;
    /**
     * The underlying cause of the error
     */
    private final Throwable cause;

    public ResultError(ErrorType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public enum ErrorType{
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }
}
