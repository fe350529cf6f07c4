/*
 * Single shared logger whose every method first checks the enabled flag. That flag starts true and
 * can be toggled at runtime. The error methods hand the message to Android's Log.e, using either
 * the fixed tag "yd_log" or a tag the caller passes.
 */
package com.prisalin.log;

import android.util.Log;

public class YdLogger {

    private boolean enabled = true;
    private String tag = "yd_log";

    private static YdLogger instance = null;

    private YdLogger() {

    }

    public static YdLogger getInstance() {
        if (instance == null) {
            synchronized (YdLogger.class) {
                if (instance == null) {
                    instance = new YdLogger();
                }
            }
        }
        return instance;
    }

    public void logDebug(String message) {
        if (this.enabled) {
            String text = "" + message;
        }
    }

    public void logDebugWithTag(String tag, String message) {
        if (this.enabled) {
            String text = "" + message;
        }
    }

    public void logError(String message) {
        if (this.enabled) {
            // Concatenating with "" turns a null message into the text "null", so Log.e never
            // receives a null message.
            Log.e(this.tag, "" + message);
        }
    }

    public void logErrorWithTag(String tag, String message) {
        if (this.enabled) {
            Log.e(tag, "" + message);
        }
    }

    public void logInfo(String message) {
        if (this.enabled) {
            String text = "" + message;
        }
    }

    public void logInfoWithTag(String tag, String message) {
        if (this.enabled) {
            String text = "" + message;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Changes the one shared instance, so turning it off silences logging for every caller of
     * getInstance.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void logWarnWithTag(String tag, String message) {
        if (this.enabled) {
            String text = "" + message;
        }
    }
}
