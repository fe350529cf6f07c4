/*
 * Sends tagged log messages through a swappable LogPrinter, and each call is filtered by a shared
 * numeric level where a higher level lets fewer kinds through. The ...WithThrowable variants first
 * turn the throwable into text with describeThrowable. That text is indented under the message by
 * appendThrowable and then passed to the plain method of the same severity. Level checks, printer
 * calls and throwable formatting each run while holding the one static lock.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;
import android.util.Log;

import java.net.UnknownHostException;

import org.checkerframework.dataflow.qual.Pure;

/**
 * 日志输出类
 */
public final class AppLogger {

    /**
     * 日志等级：0 输出全部，1 输出 info 及以上，2 输出 warn 及以上，3 只输出 error
     */
    private static int logLevel;
    /**
     * Shared by every level check and by describeThrowable, so reads of logLevel, printer and
     * stackTraceEnabled in those blocks never interleave across threads.
     */
    private static final Object lock = new Object();

    /**
     * When false, describeThrowable returns only getMessage(), which may be null, and
     * appendThrowable then adds nothing.
     */
    private static boolean stackTraceEnabled = true;

    private static final String SPACE = "  ";

    /**
     * Starts as DEFAULT, which prints errors only.
     */
    private static LogPrinter printer = LogPrinter.DEFAULT;

    /**
     * 拼接 throwable 描述，增加缩进空格
     * Appends the throwable description, increasing leading space
     *
     * @param message   日志信息
     * @param throwable 异常信息
     * @return 拼接后的信息 appended message
     */
    @Pure
    private static String appendThrowable(String message, Throwable throwable) {
        String throwableDescription = describeThrowable(throwable);
        if (!TextUtils.isEmpty(throwableDescription)) {
            // Example: message "Oops" with description "A\nB" becomes "Oops\n  A\n  B\n"; an empty
            // or null description leaves the message unchanged.
            message = message + "\n" + SPACE + throwableDescription.replace("\n", "\n" + SPACE) + "\n";
        }

        return message;
    }

    @Pure
    private static boolean hasUnknownHostCause(final Throwable error) {
        // Walks the whole cause chain, so an UnknownHostException wrapped at any depth still
        // matches.
        Throwable current = error;
        while (current != null) {
            if (current instanceof UnknownHostException) {
                return true;
            }
            current = current.getCause();
        }
        return false;
    }

    /**
     * 日志输出接口
     */
    public interface LogPrinter {
        /**
         * Only error reaches Log.e; warn, info and debug are no-ops, so those levels print nothing
         * unless another printer is installed.
         */
        LogPrinter DEFAULT = new LogPrinter() {
            @Override
            public void error(String tag, String message) {
                Log.e(tag, message);
            }
            @Override
            public void warn(String tag, String message) {
            }
            @Override
            public void info(String tag, String message) {
            }
            @Override
            public void debug(String tag, String message) {
            }
        };

        void error(String label, String message);

        void warn(String label, String message);

        void info(String label, String message);

        void debug(String label, String message);
    }

    /**
     * 输出debug信息
     */
    @Pure
    public static void debug(String label, String message) {
        synchronized (lock) {
            // Debug output needs the most verbose level, 0.
            if (logLevel == 0) {
                printer.debug(label, message);
            }
        }
    }

    /**
     * 输出错误信息
     */
    @Pure
    public static void error(String label, String message) {
        synchronized (lock) {
            // Levels 0 through 3 all pass, so errors print at every documented level.
            if (logLevel <= 3) {
                printer.error(label, message);
            }
        }
    }

    /**
     * 输出带有异常的错误信息
     */
    @Pure
    public static void errorWithThrowable(String label, String message, Throwable throwable) {
        error(label, appendThrowable(message, throwable));
    }


    /**
     * 描述异常信息
     */
    @Pure
    public static String describeThrowable(Throwable throwable) {
        synchronized (AppLogger.lock) {
            if (throwable == null) {
                return null;
            }

            // 网络异常只输出一行简短说明
            if (hasUnknownHostCause(throwable)) {
                // Any exception chain with a host-lookup failure collapses to this one line,
                // whether or not stack traces are enabled.
                return "UnknownHostException (no network)";
            }

            if (!stackTraceEnabled) {
                return throwable.getMessage();
            }

            // Trimming drops the stack trace's trailing newline, and tabs become four spaces, so
            // appendThrowable's two-space indent lines up on every frame.
            return Log.getStackTraceString(throwable).trim().replace("\t", "    ");
        }
    }

    /**
     * 输出统计信息
     */
    @Pure
    public static void info(String label, String message) {
        synchronized (lock) {
            if (logLevel <= 1) {
                printer.info(label, message);
            }
        }
    }

    /**
     * 输出带异常的统计信息
     */
    @Pure
    public static void infoWithThrowable(String label, String message, Throwable throwable) {
        info(label, appendThrowable(message, throwable));
    }

    /**
     * 输出警告信息
     */
    @Pure
    public static void warn(String label, String message) {
        synchronized (lock) {
            if (logLevel <= 2) {
                printer.warn(label, message);
            }
        }
    }

    /**
     * 输出带异常的警告信息
     */
    @Pure
    public static void warnWithThrowable(String label, String message, Throwable throwable) {
        warn(label, appendThrowable(message, throwable));
    }

}
