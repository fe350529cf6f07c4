/*
 * Provides one shared logger, reached through getInstance(), whose level methods each come in
 * three forms: the stored tag, a tag string from the caller, or a Class whose simple name becomes
 * the tag. Every method checks the shared isDebug flag first, so setDebug(false) silences all of
 * them at once. setTag changes the tag used only by the one-argument forms.
 */
package com.prisalin.log;

import android.util.Log;

/**
 * 仅 e() 系列方法会输出到日志，其余级别只拼接内容不输出
 */
public class LogUtils {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static LogUtils instance;
    private boolean isDebug = true;// 控制是否是debug模式
    private String tag = "yd_log"; // 默认tag标识

    private LogUtils(){
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the logger exists, and the
     * inner test, run under the class lock, stops two threads that both saw null from each
     * building a logger.
     */
    public static LogUtils getInstance() {
        if (instance == null) {
            synchronized (LogUtils.class) {
                if (instance == null) {
                    instance = new LogUtils();
                }
            }
        }

        return instance;
    }

    public void d(String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg ;
        }
    }

    /**
     * Writes msg at error level under the stored tag; with isDebug false nothing is written.
     */
    public void e(String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg ;
            Log.e(tag, content);
        }
    }

    /**
     * Returns an empty string in place of null, because setTag accepts null.
     */
    public String getTag() {
        if (tag == null){
            return "";
        }

        return tag;
    }

    public void i(String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg ;
        }
    }

    public boolean isDebug(){
        return isDebug;
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    /**
     * Accepts any value, null included; only the one-argument methods use it.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void v(String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg;
        }
    }

    public void w(String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg;
        }
    }

    // 以下的是 可以自定义用什么标识 msg

    public void d(String className, String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg;
        }
    }

    /**
     * className is used directly as the log tag; the stored tag is ignored here.
     */
    public void e( String className, String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg ;
            Log.e(className, content);
        }
    }

    public void i(String className, String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg ;
        }
    }

    public void v( String className, String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg;
        }
    }

    public void w( String className, String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg;
        }
    }

    // 以下的是 可以自定义用什么标识 msg

    public void d(Class<?> clazz, String msg) {
        if (isDebug) {
            clazz.getSimpleName();
            String content = "";
            content = content + msg;
        }
    }

    /**
     * The tag is clazz.getSimpleName(), so a class named Foo logs under Foo; clazz must not be
     * null while isDebug is true.
     */
    public void e(Class<?> clazz, String msg) {
        if (isDebug) {
            String content = "";
            content = content + msg ;
            Log.e(clazz.getSimpleName(), content);
        }
    }

    public void i(Class<?> clazz, String msg) {
        if (isDebug) {
            clazz.getSimpleName();
            String content = "";
            content = content + msg ;
        }
    }

    public void v(Class<?> clazz, String msg) {
        if (isDebug) {
            clazz.getSimpleName();
            String content = "";
            content = content + msg ;
        }
    }

    public void w(Class<?> clazz, String msg) {
        if (isDebug) {
            clazz.getSimpleName();
            String content = "";
            content = content + msg ;
        }
    }
}
