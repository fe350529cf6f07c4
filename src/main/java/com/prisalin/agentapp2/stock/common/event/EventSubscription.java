/*
 * Holds one reflected subscriber method with its parameter types and thread mode, and keeps the
 * subscriber object only through a weak reference so that registration alone does not keep it
 * alive.
 */
package com.prisalin.agentapp2.stock.common.event;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 消息注册包装类
 */

public class EventSubscription {
    /**
     * 注册方法对象
     */
    public Method method;
    /**
     * 该方法对象的参数类型 例 int.class
     */
    public Class<?>[] parameterType;
    /**
     * 运行在哪个线程
     */
    public @EventThreadMode
    int threadMode;

    /**
     * 注册对象
     */
    public WeakReference<Object> subscriber;

    public EventSubscription(Object obj, Method method, Class<?>[] args, @EventThreadMode int threadMode) {
        this.method = method;
        this.parameterType = args;
        this.threadMode = threadMode;
        this.subscriber = new WeakReference<>(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || EventSubscription.class != obj.getClass()) {
            return false;
        }

        EventSubscription other = (EventSubscription) obj;

        // Equality ignores method, parameters and thread mode: two subscriptions match when they
        // share the reference or both point to the same live object; once a referent is collected,
        // only the identical reference matches.
        if (other.subscriber == subscriber) {
            return true;
        }
        return subscriber != null && subscriber.get() != null && other.subscriber != null && subscriber.get() == other.subscriber.get(); //如果2个类对象地址一致 或者 类对象中的值一致 则认为是一摸一样的类

    }
}
