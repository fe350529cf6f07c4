/*
 * Dispatches integer-typed events to annotated methods by reflection. register scans an object's
 * public methods, including superclass ones, for EventSubscribe and stores subscriptions per event
 * type in a map guarded by the singleton's monitor. post copies the matching list under that lock
 * and invokes each subscriber outside it, either on the posting thread or through the main-looper
 * handler. Subscribers are held weakly, and a failure in one subscriber is printed without
 * stopping the rest.
 */
package com.prisalin.agentapp2.stock.common.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 跨页面数据传输，支持多个参数注册，可以注册任何类型的数据
 * 多参数注册需要和多参数发送达到一致
 */
public class EventBuz {
    private static volatile EventBuz eventBus;
    private final Handler mainHandler;
    //所有的注册方法都保存在该map里面
    private HashMap<Integer, List<EventSubscription>> map = new HashMap<>();

    private EventBuz() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static EventBuz getDefault() {

        if (eventBus == null) {
            synchronized (EventBuz.class) {
                if (eventBus == null) {
                    eventBus = new EventBuz();
                }
            }
        }
        return eventBus;
    }

    /**
     * Stores the list back even when it was just created, so a lookup for any type leaves an entry
     * in the map; callers must hold the singleton's lock.
     */
    private List<EventSubscription> getList(int type) {
        List<EventSubscription> list = map.get(type);
        if (list == null) {
            list = new ArrayList<>();
        }
        map.put(type, list);
        return list;
    }

    private void handleMessage(EventSubscription subscription, Object... values) {
        if (subscription.subscriber.get() == null) {  //解决内存溢出 如果可被回收 则不在进行方法执行
            return;
        }
        final int mode = subscription.threadMode;
        try {
            // 线程模式为0且当前不在主线程时，通过主线程Handler执行
            if (mode == 0 && Thread.currentThread() != Looper.getMainLooper().getThread()) {
                mainHandler.post(() -> {
                    try {
                        runMethod(subscription, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                // Any other mode, or mode 0 on the main thread, runs on the posting thread before
                // post returns.
                runMethod(subscription, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void post(int type, Object... values) {
        EventBuz.getDefault().postMessage(type, values);
    }

    private void postMessage(int type, Object... values) {
        // Thrown straight to the caller of post, unlike subscriber failures, which are caught and
        // printed.
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("必须有数据发送");
        }
        List<EventSubscription> list;
        // Copying under the lock lets subscribers register or unregister during dispatch without
        // changing the list being iterated.
        synchronized (this) {
            list = new ArrayList<>(getList(type));
        }
        for (EventSubscription registerModel : list) {
            handleMessage(registerModel, values);
        }
    }

    private void realSubscribe(Object obj, EventSubscribe annotation, Method method, Class<?>[] parameterType) {
        @EventThreadMode int threadMode = annotation.thread(); //获取到线程
        int type = annotation.type();  //获取到Integer类型
        EventSubscription subscription = new EventSubscription(obj, method, parameterType, threadMode);
        List<EventSubscription> list = getList(type);
        // contains relies on EventSubscription.equals, which matches on the subscriber object
        // alone, so re-registering the same object adds nothing.
        if (list.contains(subscription)) {
            return;
        }
        list.add(subscription);
    }

    /**
     * 注册消息
     */
    public static void register(Object obj) {
        if (obj == null) {
            return;
        }
        synchronized (EventBuz.getDefault()) {
            EventBuz.getDefault().subscriber(obj);
        }
    }

    private void runMethod(EventSubscription model, Object... values) {
        try {
            int size = model.parameterType.length;
            Object[] realValues;
            //比较方法参数个数和发送的值的个数
            if (values.length == size) {
                realValues = values;
            } else if (values.length > size) { //发送的值比方法参数多，则截取所需的个数
                // Example: post(3, "a", 7) to a method taking one String invokes it with just "a";
                // a method taking three parameters gets the exception below, which handleMessage
                // catches and prints.
                realValues = Arrays.copyOf(values, size);
            } else { //发送的值比方法参数少，则抛出异常
                throw new IllegalArgumentException("注册的方法参数个数不能大于发送数据方法的参数个数");
            }
            model.method.invoke(model.subscriber.get(), realValues);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册该类中的所有方法
     */
    private void subscriber(Object obj) {
        Class<?> clz = obj.getClass();
        while (clz != null) {
            // getMethods already includes inherited public methods, so walking up the superclasses
            // finds them again; the contains check in realSubscribe skips the repeats.
            for (Method method : clz.getMethods()) {
                EventSubscribe annotation = method.getAnnotation(EventSubscribe.class);
                if (annotation != null) {
                    Class<?>[] parameterType = method.getParameterTypes();
                    // This exception is not caught and leaves register, possibly after other
                    // methods of the object were already subscribed.
                    if (parameterType == null || parameterType.length == 0) {
                        throw new IllegalArgumentException("注册的方法必须要有参数");
                    }
                    realSubscribe(obj, annotation, method, parameterType);
                }
            }
            clz = clz.getSuperclass();//获取父类方法
        }
    }

    public static void unRegister(Object obj) {
        EventBuz.getDefault().unRegisterSubscriber(obj);
    }

    /**
     * 删除该对象相关的方法
     */
    private void unRegisterSubscriber(Object obj) {
        if (obj == null) {
            return;
        }
        synchronized (this) {
            for (List<EventSubscription> value : map.values()) {
                for (EventSubscription x : value) {
                    if (x.subscriber != null && x.subscriber.get() == obj) {
                        // Only the first match in each list is removed; breaking right after keeps
                        // the loop from touching the list it just changed.
                        value.remove(x);
                        break;
                    }
                }
            }
        }
    }
}
