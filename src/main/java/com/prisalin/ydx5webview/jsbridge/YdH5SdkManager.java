/*
 * Singleton holding extra SDK settings. It keeps one action bar listener and one H5Encryption per
 * int key that the caller supplies, plus a single shared AbstractH5Net. The maps are plain
 * HashMaps with no synchronization.
 */
package com.prisalin.ydx5webview.jsbridge;

import com.prisalin.ydx5webview.jsbridge.callback.IH5ActionBarListener;
import com.prisalin.ydx5webview.jsbridge.net.AbstractH5Net;
import com.prisalin.ydx5webview.jsbridge.net.H5Encryption;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理类：
 * 单例
 * 管理SDK的额外配置
 */
public class YdH5SdkManager {

    private static volatile YdH5SdkManager sManager;
    /**
     * Keyed by the int the caller passes, named hashCode or moduleId at the call sites; one
     * listener per key.
     */
    private Map<Integer, IH5ActionBarListener> barListenerMap = new HashMap<>();
    private Map<Integer, H5Encryption> h5EncryptionMap = new HashMap<>();

    private AbstractH5Net mH5Net;

    private YdH5SdkManager() {
    }

    public static YdH5SdkManager getInstance() {
        if (null == sManager) {
            synchronized (YdH5SdkManager.class) {
                if (null == sManager) {
                    sManager = new YdH5SdkManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 根据模块id获取标题动态设置实例
     * @param hashCode moduleId
     * @return IH5ActionBarListener
     */
    public IH5ActionBarListener getActivityNavBarSetter(int hashCode) {
        // Gives null when no listener was set for the key.
        if (barListenerMap != null && barListenerMap.containsKey(hashCode)) {
            return barListenerMap.get(hashCode);
        } else {
            return null;
        }
    }

    public H5Encryption getH5Encryption(int id) {
        // Gives null for an unknown key.
        return h5EncryptionMap.get(id);
    }

    public AbstractH5Net getH5Net() {
        return mH5Net;
    }


    /**
     * 清除缓存
     */
    public void removePageCache(int hashCode) {
        // Removes only the action bar listener for this key; h5EncryptionMap is left as it is.
        if (barListenerMap != null && barListenerMap.containsKey(hashCode)) {
            barListenerMap.remove(hashCode);
        }
    }

    /**
     * 添加标题动态设置实例
     *
     * @param hashCode            activityCode值
     * @param activityNavBarSetter 标题设置实现
     */
    public void setActivityNavBarSetter(int hashCode, IH5ActionBarListener activityNavBarSetter) {
        // A null listener is ignored, so any earlier listener for the key stays.
        if (activityNavBarSetter != null) {
            barListenerMap.put(hashCode, activityNavBarSetter);
        }
    }

    public void setH5EncryptionMap(int hashCode, H5Encryption h5Encryption) {
        // Stores the value as given, null included, replacing any earlier one for the key.
        h5EncryptionMap.put(hashCode, h5Encryption);
    }

    public void setH5Net(AbstractH5Net h5Net) {
        // One instance shared by all pages; each call replaces the previous one.
        mH5Net = h5Net;
    }
}
