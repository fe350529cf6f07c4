/*
 * Process-wide singleton that keeps the order of visited URLs as a list used like a stack.
 * addStack either appends a new URL or cuts the list back to an earlier visit of the same URL. The
 * other methods read, remove or clear entries and return null or do nothing when an index is past
 * the end.
 */
package com.prisalin.ydx5webview.jsbridge.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途： 堆栈管理工具类
 */
public class WebviewStack {

    /**
     * volatile is needed for double-checked locking, so no thread sees a partly built instance.
     */
    private volatile static WebviewStack instance;

    private List<String> urlStack = new ArrayList<>();

    private WebviewStack() {

    }

    public static WebviewStack getInstance() {
        if (instance == null) {
            synchronized (WebviewStack.class) {
                if (instance == null) {
                    instance = new WebviewStack();
                }
            }
        }

        return instance;
    }

    /**
     * If the URL is already present, all entries after its first occurrence are dropped and it
     * becomes the top; otherwise it is appended. Example: [a,b,c] with b gives [a,b]; then d gives
     * [a,b,d].
     */
    public void addStack(String url) {

        boolean isFind = false;
        for (int i = 0; i < urlStack.size(); i++) {
            if (isFind) {
                urlStack.remove(i);
                i--;
            } else {
                if (urlStack.get(i).equals(url)) {
                    isFind = true;
                }
            }
        }

        if (!isFind) {
            urlStack.add(url);
        }

    }

    public void clear() {
        if (!urlStack.isEmpty()) {
            urlStack.clear();
        }
    }

    public String get(int i) {
        String url = null;
        if (!urlStack.isEmpty()) {
            // Only the upper bound is checked, so a negative index reaches ArrayList.get and
            // throws.
            if (i < urlStack.size()) {
                url = urlStack.get(i);
            }
        }
        return url;
    }

    public void remove(String url) {
        if (urlStack.contains(url)) {
            urlStack.remove(url);
        }
    }

    public int size() {
        return urlStack.size();
    }


    public void remove(int index) {
        if (!urlStack.isEmpty()) {
            if (index < urlStack.size()) {
                urlStack.remove(index);
            }
        }
    }
}
