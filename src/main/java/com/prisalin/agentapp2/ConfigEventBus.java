/*
 * Delivers config changes by reflection to registered objects, each kept once. post looks for
 * public methods annotated ConfigKeySubscribe whose MainKey equals the changed module and whose
 * dotted key path agrees with the changed path. It calls each with the module, the path and the
 * content. A failing call is logged and the remaining methods still run.
 */
package com.prisalin.agentapp2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tells registered objects' @ConfigKeySubscribe methods about config changes. */
public final class ConfigEventBus {

    private static final ConfigEventBus INSTANCE = new ConfigEventBus();

    private final List<Object> subscribers = new ArrayList<>();

    private ConfigEventBus() {
    }

    public static ConfigEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /** A change of module mainKey at the key path keys (empty for the whole module). */
    public void post(String mainKey, List<String> keys, String content) {
        List<Object> targets;
        synchronized (this) {
            // Works on a copy taken under the lock, so a subscriber may register during delivery,
            // and the calls run without holding the lock.
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getMethods()) {
                ConfigKeySubscribe sub = method.getAnnotation(ConfigKeySubscribe.class);
                if (sub == null || !sub.MainKey().equals(mainKey)) {
                    continue;
                }
                List<String> wanted = sub.MultiLevelKey().isEmpty()
                        ? new ArrayList<String>() : Arrays.asList(sub.MultiLevelKey().split("\\."));
                // Only the shared prefix is compared: a wanted path "a.b" matches changes at [a],
                // [a,b] and [a,b,c] but not [a,c], and an empty wanted path matches any change.
                int common = Math.min(wanted.size(), keys.size());
                if (!wanted.subList(0, common).equals(keys.subList(0, common))) {
                    continue;
                }
                try {
                    method.invoke(target, mainKey, keys, content);
                } catch (Exception e) {
                    LogUtils.info("config subscriber failed: " + e);
                }
            }
        }
    }
}
