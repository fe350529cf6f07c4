/*
 * One preallocated not-found exception that callers reuse instead of constructing new ones.
 */
package com.prisalin.agentapp2;

/**
 * 找不到时快速返回的共享实例，不带堆栈跟踪，使用 NO_TRACE。
 */
@SuppressWarnings("serial")
public final class NotFoundException extends ReaderException {

    private static final NotFoundException instance = new NotFoundException();

    static {
        // Runs after the field initializer, so the instance already exists.
        instance.setStackTrace(NO_TRACE);
    }

    private NotFoundException() {
    }

    public static NotFoundException getNotFoundInstance() {
        return instance;
    }
}
