/*
 * Sends typed reads, writes and removals to MMKV key-value storage through a lazily created
 * singleton. Every accessor uses the instance opened by initMoreProcessMmk once that has been
 * called, and the default MMKV instance before that, so which store is hit depends on the order of
 * calls. initMmk has to run before any storage method, since MMKV must be initialised before an
 * instance is opened. Getters return the supplied default when a key is absent, and the boolean
 * getter returns false.
 */
package com.prisalin.biz_mmk;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class YdSpUtils {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile YdSpUtils mYdSpUtils;
    private MMKV mmkv;
    /**
     * Set only by initMoreProcessMmk and never reset; together with a non-null mmkv it moves every
     * accessor from the default instance to the multi-process one.
     */
    private boolean isMoreProcess = false;

    private YdSpUtils() {
    }

    /**
     * Creates the instance at most once: the outer check skips locking after creation, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static YdSpUtils getInstance() {
        if (mYdSpUtils == null) {
            synchronized (YdSpUtils.class) {
                if (mYdSpUtils == null) {
                    mYdSpUtils = new YdSpUtils();
                }
            }
        }
        return mYdSpUtils;
    }

    public void initMmk(Context context) {
        // Must be called before any other method here, because neither the default nor the
        // multi-process instance can be opened until MMKV is initialised.
        MMKV.initialize(context);
    }

    /**
     * 初始化支持多进程的mmkv
     */
    public void initMoreProcessMmk(String id) {
        // MULTI_PROCESS_MODE lets processes opening the same id see each other's writes; calling
        // again with another id replaces the instance for all later calls.
        mmkv = MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE);
        isMoreProcess = true;
    }

    /**
     * 设置float
     *
     * @param key
     * @param values
     */
    public void setFloatValue(String key, float values) {
        // Every accessor uses this routing: the multi-process instance once opened, otherwise the
        // default instance.
        if (mmkv != null && isMoreProcess) {
            mmkv.encode(key, values);
        } else {
            MMKV.defaultMMKV().encode(key, values);
        }
    }

    /**
     * 获取float
     *
     * @param key
     * @param defValues
     * @return
     */
    public float getFloatValue(String key, float defValues) {
        if (mmkv != null && isMoreProcess) {
            return mmkv.decodeFloat(key, defValues);
        } else {
            return MMKV.defaultMMKV().decodeFloat(key, defValues);
        }
    }

    /**
     * 设置double
     *
     * @param key
     * @param values
     */
    public void setDoubleValue(String key, double values) {
        if (mmkv != null && isMoreProcess) {
            mmkv.encode(key, values);
        } else {
            MMKV.defaultMMKV().encode(key, values);
        }
    }

    /**
     * 获取double
     *
     * @param key
     * @param defValues
     * @return
     */
    public double getDoubleValue(String key, double defValues) {
        if (mmkv != null && isMoreProcess) {
            return mmkv.decodeDouble(key, defValues);
        } else {
            return MMKV.defaultMMKV().decodeDouble(key, defValues);
        }
    }

    /**
     * 设置string
     *
     * @param key
     * @param values
     */
    public void setStringValue(String key, String values) {
        if (mmkv != null && isMoreProcess) {
            mmkv.encode(key, values);
        } else {
            MMKV.defaultMMKV().encode(key, values);
        }
    }

    /**
     * 获取string
     *
     * @param key
     * @param defValues
     * @return
     */
    public String getStringValue(String key, String defValues) {
        if (mmkv != null && isMoreProcess) {
            return mmkv.decodeString(key, defValues);
        } else {
            return MMKV.defaultMMKV().decodeString(key, defValues);
        }
    }

    /**
     * 设置int
     *
     * @param key
     * @param values
     */
    public void setIntValue(String key, int values) {
        if (mmkv != null && isMoreProcess) {
            mmkv.encode(key, values);
        } else {
            MMKV.defaultMMKV().encode(key, values);
        }
    }

    /**
     * 获取Int
     *
     * @param key
     * @param defValues
     * @return
     */
    public int getIntValue(String key, int defValues) {
        if (mmkv != null && isMoreProcess) {
            return mmkv.decodeInt(key, defValues);
        } else {
            return MMKV.defaultMMKV().decodeInt(key, defValues);
        }
    }

    /**
     * 设置long
     *
     * @param key
     * @param values
     */
    public void setLongValue(String key, long values) {
        if (mmkv != null && isMoreProcess) {
            mmkv.encode(key, values);
        } else {
            MMKV.defaultMMKV().encode(key, values);
        }
    }

    /**
     * 获取long
     *
     * @param key
     * @param defValues
     * @return
     */
    public long getLongValue(String key, long defValues) {
        if (mmkv != null && isMoreProcess) {
            return mmkv.decodeLong(key, defValues);
        } else {
            return MMKV.defaultMMKV().decodeLong(key, defValues);
        }
    }

    /**
     * 设置boolean
     *
     * @param key
     * @param values
     */
    public void setBooleanValue(String key, boolean values) {
        if (mmkv != null && isMoreProcess) {
            mmkv.encode(key, values);
        } else {
            MMKV.defaultMMKV().encode(key, values);
        }
    }

    /**
     * 获取boolean
     *
     * @param key
     * @return
     */
    public boolean getBooleanValue(String key) {
        // Unlike the other getters, this one takes no default, so an absent key reads as false.
        if (mmkv != null && isMoreProcess) {
            return mmkv.decodeBool(key, false);
        } else {
            return MMKV.defaultMMKV().decodeBool(key, false);
        }
    }

    /**
     * 设置字节数组
     *
     * @param key
     * @param value
     */
    public void setBytesValue(String key, byte[] value) {
        if (mmkv != null && isMoreProcess) {
            mmkv.encode(key, value);
        } else {
            MMKV.defaultMMKV().encode(key, value);
        }
    }

    /**
     * 获取字节数组
     *
     * @param key
     * @return
     */
    public byte[] getByteValue(String key, byte[] defValus) {
        // Returns defValus when the key is absent from the selected instance.
        if (mmkv != null && isMoreProcess) {
            return mmkv.decodeBytes(key, defValus);
        } else {
            return MMKV.defaultMMKV().decodeBytes(key, defValus);
        }
    }

    /**
     * Removes every listed key from the selected instance in one call.
     */
    public void remoeValuesForKeys(String[] key) {
        if (mmkv != null && isMoreProcess) {
            mmkv.removeValuesForKeys(key);
        } else {
            MMKV.defaultMMKV().removeValuesForKeys(key);
        }
    }

    public void removeValuesForKey(String key) {
        // Removal uses the same routing as the setters, so a key written before initMoreProcessMmk
        // stays in the default instance once the multi-process one is in use.
        if (mmkv != null && isMoreProcess) {
            mmkv.removeValueForKey(key);
        } else {
            MMKV.defaultMMKV().removeValueForKey(key);
        }
    }
}
