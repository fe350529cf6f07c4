package com.prisalin.log;


/** Log of the offline-package work. */
public final class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        YdLogger.getInstance().logInfo(message);
    }
}
