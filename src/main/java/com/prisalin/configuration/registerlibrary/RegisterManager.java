/*
 * Delivers configuration events to listener objects by reflection. register scans an object's
 * public methods and files the object under its hashCode: in configMap when any method carries
 * ConfigRegister, and in commonConfigMap when any carries MultiLevelRegister, so one object can be
 * in both maps. postConfigEvent and postCommonConfigEvent walk the matching map and invoke each
 * annotated method whose keys match the posted key. getInstance returns the single shared
 * instance, and both post methods are synchronized on it, so events are delivered one at a time.
 */
package com.prisalin.configuration.registerlibrary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterManager {


    /**
     * Listeners are keyed by hashCode, so a second object with an equal hashCode replaces the
     * first, and unregister removes whichever object holds that code.
     */
    private HashMap<Integer, Object> configMap;
    private HashMap<Integer, Object> commonConfigMap;
    private static volatile RegisterManager manager;

    private RegisterManager() {
        //初始化配置configMap
        if (configMap == null) {
            configMap = new HashMap<>();
        }
        //初始化配置commonConfigMap
        if (commonConfigMap == null) {
            commonConfigMap = new HashMap<>();
        }
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static RegisterManager getInstance() {
        // Double-checked locking: because the field is volatile, threads that skip the lock on the
        // first check still see the instance built inside the lock.
        if (manager == null) {
            synchronized (RegisterManager.class) {
                if (manager == null) {
                    manager = new RegisterManager();
                }
            }
        }
        return manager;
    }

    /**
     * 获取item中的注解
     *
     * @param method
     * @param annotation
     * @return
     */
    private Annotation getRegistAnnotation(Method method, Class annotation) throws EventException {
        // Returns null when the method lacks the requested annotation; only a null method raises
        // EventException.
        if (method == null) {
            throw new EventException("The method cannot be null");
        }
        method.setAccessible(true);
        Annotation registAnnotation = method.getAnnotation(annotation);
        return registAnnotation;
    }



    /**
     * 配置注册监听触发
     *
     * @param map
     * @param annotation
     */
    private void invokeRegister(String key, Object value, Object jsonObject, Class annotation, HashMap<Integer, Object> map) throws EventException {
        // ConfigRegister handlers are invoked as (key, jsonObject) and MultiLevelRegister handlers
        // as (key, value, jsonObject). Annotated methods must declare matching parameters, or
        // Method.invoke throws and the delivery stops.
        if (TextUtils.isEmpty(key)) {
            throw new EventException("The ConfigName cannot be null");
        }
        try {
            // Iterates a snapshot so that map.remove in the null branch does not disturb the loop.
            // Listeners added or removed during delivery affect later posts, not this one.
            for (Map.Entry<Integer, Object> entry : new HashMap<>(map).entrySet()) {
                Object object = entry.getValue();
                if (object != null) {
                    //反射获取registerObject中的方法监听
                    Method[] itemMethods = object.getClass().getMethods();
                    //此处与数量有关,数量越多消耗越大
                    for (int i = 0; i < itemMethods.length; i++) {
                        Method itemMethod = itemMethods[i];
                        Annotation registAnnotation = getRegistAnnotation(itemMethod, annotation);
                        if (registAnnotation != null) {
                            // Each call looks up only the annotation class it was given, so a post
                            // for one kind never reaches handlers of the other kind.
                            if (registAnnotation instanceof ConfigRegister) {
                                String[] keyArray = ((ConfigRegister) registAnnotation).ConfigKey();
                                if (keyArray != null) {
                                    List<String> keyList = Arrays.asList(keyArray);
                                    // Exact string match against any listed ConfigKey. For
                                    // example, ConfigKey {"home","mine"} fires for "home" but not
                                    // for "hom".
                                    if (keyList.contains(key)) {
                                        itemMethod.invoke(object, key, jsonObject);
                                    }
                                }
                            } else if (registAnnotation instanceof MultiLevelRegister) {
                                String mainKey = ((MultiLevelRegister) registAnnotation).MainKey();
                                String[] multiLevelArray = ((MultiLevelRegister) registAnnotation).MultiLevelKey();
                                // A handler with an empty MainKey is skipped. Otherwise the posted
                                // name must equal MainKey before the value is tested.
                                if (TextUtils.isEmpty(mainKey)) continue;
                                if (mainKey.equals(key) && multiLevelArray != null) {
                                    String multiLevelEd = JSON.toJSONString(value);
                                    String multiLevelLast = JSON.toJSONString(multiLevelArray);
                                    // A list of keys (what HelperOperate posts) is matched by its
                                    // JSON text within the MultiLevelKey array's. Any other value
                                    // is compared with each MultiLevelKey as text, so the number
                                    // 1 matches "1" but not "10".
                                    if (value instanceof List ? multiLevelLast.contains(multiLevelEd) : Arrays.asList(multiLevelArray).contains(String.valueOf(value))) {
                                        itemMethod.invoke(object, key, value, jsonObject);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A null listener is dropped from the live map, then the throw abandons the
                    // rest of this delivery.
                    map.remove(entry.getKey());
                    throw new EventException("register Object is null");
                }

            }
        } catch (Exception e) {
            // Every failure is rewrapped as a new EventException built from the original's
            // toString text. This includes the EventException thrown above and an
            // InvocationTargetException from a handler.
            e.printStackTrace();
            throw new EventException(e.toString());
        }
    }


    /**
     * commonKey must be non-null because it is the value compared against MultiLevelKey.
     */
    public synchronized void postCommonConfigEvent(String commonName, Object commonKey, Object jsonObject) throws EventException {
        if (TextUtils.isEmpty(commonName) || commonKey == null) {
            throw new EventException("The CommonName or commonKey cannot be null");
        }
        try {
            invokeRegister(commonName, commonKey, jsonObject, MultiLevelRegister.class, commonConfigMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new EventException(e.toString());
        }
    }

    /**
     * Passes a null value, which the ConfigRegister branch never reads.
     */
    public synchronized void postConfigEvent(String key, Object jsonObject) throws EventException {
        if (TextUtils.isEmpty(key)) {
            throw new EventException("The ConfigName cannot be null");
        }
        try {
            invokeRegister(key, null, jsonObject, ConfigRegister.class, configMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new EventException(e.toString());
        }
    }
    public void register(Object object) throws EventException {
        if (object == null) {
            throw new EventException("The registration object cannot be null");
        }
        try {
            //反射获取类中的所有方法 并且获取每个方法的注解
            Method[] itemMethods = object.getClass().getMethods();
            boolean configTag = false;
            boolean commonTag = false;
            //此处与数量有关,数量越多消耗越大
            for (int i = 0; i < itemMethods.length; i++) {
                // Stops scanning once both annotation kinds are found. Re-registering the same
                // object only overwrites its existing entry.
                if (configTag && commonTag) {
                    break;
                }
                Method itemMethod = itemMethods[i];
                if (!configTag) {
                    ConfigRegister item = (ConfigRegister) getRegistAnnotation(itemMethod, ConfigRegister.class);
                    if (item != null) {
                        configMap.put(object.hashCode(), object);
                        configTag = true;
                    }
                }
                if (!commonTag) {
                    MultiLevelRegister item = (MultiLevelRegister) getRegistAnnotation(itemMethod, MultiLevelRegister.class);
                    if (item != null) {
                        commonConfigMap.put(object.hashCode(), object);
                        commonTag = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new EventException(e.toString());
        }
    }

    /**
     * 取消监听注册
     */
    public void unregister(Object registerObject) {
        // Removes the hashCode from both maps whichever map the object was filed in; a key that is
        // absent is ignored.
        if (registerObject != null) {
            if (configMap != null) {
                configMap.remove(registerObject.hashCode());
            }
            if (commonConfigMap != null) {
                commonConfigMap.remove(registerObject.hashCode());
            }
        }
    }

}
