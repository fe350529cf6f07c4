/*
 * Sends courier status changes to registered listeners through a lazily created singleton.
 * Listeners are held by weak references, so registering one does not keep it alive. onDataChanged
 * walks the list and calls each listener that is still reachable. registerListener skips a
 * listener that is already present by identity, and unRegisterListener removes the first matching
 * entry.
 */
package com.prisalin.agentapp2.common.event.courier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 快递员的出勤、离岗等状态的管理者
 */

public class CourierStatusManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CourierStatusManager ourInstance = null;

    private final List<WeakReference<ICourierStatusListener>> listenerList = new ArrayList<>();

    private CourierStatusManager() {
    }

    public static CourierStatusManager getInstance() {
        if (ourInstance == null) {
            synchronized (CourierStatusManager.class) {
                if (ourInstance == null) {
                    ourInstance = new CourierStatusManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * 状态更改后的回调
     *
     * @param status 状态
     * @param code   状态码
     */
    public static void onDataChanged(String status, int code) {
        for (WeakReference<ICourierStatusListener> listenerWeakReference : getInstance().listenerList) {
            // References whose target has been collected are skipped, but they stay in the list.
            if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                listenerWeakReference.get().onCourierStatusChanged(status, code);
            }
        }
    }

    public static void registerListener(ICourierStatusListener listener) {
        //先检查是否已添加过
        for (WeakReference<ICourierStatusListener> listenerWeakReference : getInstance().listenerList) {
            if (listenerWeakReference != null && listenerWeakReference.get() == listener) {
                return;
            }
        }

        getInstance().listenerList.add(new WeakReference<ICourierStatusListener>(listener));
    }

    public static void unRegisterListener(ICourierStatusListener listener) {
        for (WeakReference<ICourierStatusListener> listenerWeakReference : getInstance().listenerList) {
            if (listenerWeakReference != null && listenerWeakReference.get() == listener) {
                // Returning right after remove matters, since continuing the for-each over a list
                // that was just modified would throw ConcurrentModificationException.
                getInstance().listenerList.remove(listenerWeakReference);
                return;
            }
        }
    }
}
