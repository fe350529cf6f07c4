/*
 * Key-value storage facade over MMKV, held as a lazily created singleton. init must run before
 * anything else so the MMKV library is initialized. Until open is called, every get, put and
 * remove goes to the default MMKV instance; after open they all go to the named instance it
 * created. Nothing here resets mmkv or mmkvReady, so the switch is one-way, and a later open just
 * replaces the named instance. Each getter returns the caller's default, or false for getBoolean,
 * when the key is absent.
 */
package com.prisalin.biz_mmk;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MmkvManager {

    /**
     * Named instance created by open; while it is null, every call falls back to the default
     * instance.
     */
    private com.tencent.mmkv.MMKV mmkv;
    /**
     * volatile so the double-checked locking in getInstance does not hand another thread a
     * half-built object.
     */
    private volatile static MmkvManager instance;
    //是否已开启独立存储空间
    private boolean mmkvReady = false;

    private MmkvManager() {

    }

    public static MmkvManager getInstance() {
        // The first null check skips the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (MmkvManager.class) {
                if (instance == null) {
                    instance = new MmkvManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取布尔值
     */
    public boolean getBoolean(String key) {
        // Both the instance and the ready flag must be set, and only open sets them; otherwise the
        // default instance answers. A missing key yields false, so a stored false and an absent
        // key look the same.
        if (mmkv != null && mmkvReady) {
            return mmkv.decodeBool(key, false);
        } else {
            return MMKV.defaultMMKV().decodeBool(key, false);
        }
    }

    /**
     * 获取字节
     */
    public byte[] getBytes(String key, byte[] defaultValue) {
        if (mmkv != null && mmkvReady) {
            return mmkv.decodeBytes(key, defaultValue);
        } else {
            return MMKV.defaultMMKV().decodeBytes(key, defaultValue);
        }
    }

    /**
     * 获取float
     */
    public float getFloat(String key, float defaultValue) {
        if (mmkv != null && mmkvReady) {
            return mmkv.decodeFloat(key, defaultValue);
        } else {
            return MMKV.defaultMMKV().decodeFloat(key, defaultValue);
        }
    }

    /**
     * 获取int
     */
    public int getInt(String key, int defaultValue) {
        if (mmkv != null && mmkvReady) {
            return mmkv.decodeInt(key, defaultValue);
        } else {
            return MMKV.defaultMMKV().decodeInt(key, defaultValue);
        }
    }

    /**
     * 获取long
     */
    public long getLong(String key, long defaultValue) {
        if (mmkv != null && mmkvReady) {
            return mmkv.decodeLong(key, defaultValue);
        } else {
            return MMKV.defaultMMKV().decodeLong(key, defaultValue);
        }
    }

    /**
     * 获取字符串
     */
    public String getString(String key, String defaultValue) {
        if (mmkv != null && mmkvReady) {
            return mmkv.decodeString(key, defaultValue);
        } else {
            return com.tencent.mmkv.MMKV.defaultMMKV().decodeString(key, defaultValue);
        }
    }

    /**
     * 必须先调用这个方法初始化mmkv，不然mmkv初始化不成功
     */
    public void init(Context context) {
        // The other methods use defaultMMKV or mmkvWithID, which rely on this setup; it neither
        // opens a named instance nor sets mmkvReady.
        com.tencent.mmkv.MMKV.initialize(context);
    }

    /**
     * 开启独立存储空间
     */
    public void open(String key) {
        // The key becomes the MMKV instance ID, opened in multi-process mode so other processes
        // opening the same ID share its data.
        mmkv = com.tencent.mmkv.MMKV.mmkvWithID(key, MMKV.MULTI_PROCESS_MODE);
        // Set after the assignment, so on this thread a true flag always comes with a non-null
        // mmkv.
        mmkvReady = true;
    }

    /**
     * 移除某些键值对
     */
    public void removeValues(String[] keys) {
        if (mmkv != null && mmkvReady) {
            // Removes only from whichever instance is active, so keys written to the default
            // instance before open stay there.
            mmkv.removeValuesForKeys(keys);
        } else {
            com.tencent.mmkv.MMKV.defaultMMKV().removeValuesForKeys(keys);
        }
    }

    /**
     * 移除键值对
     */
    public void removeValue(String key) {
        if (mmkv != null && mmkvReady) {
            mmkv.removeValueForKey(key);
        } else {
            com.tencent.mmkv.MMKV.defaultMMKV().removeValueForKey(key);
        }
    }

    /**
     * 存入布尔值
     */
    public void putBoolean(String key, boolean value) {
        // Same routing as every put: the value lands in the named instance only after open,
        // otherwise in the default one.
        if (mmkv != null && mmkvReady) {
            mmkv.encode(key, value);
        } else {
            MMKV.defaultMMKV().encode(key, value);
        }
    }

    /**
     * 存储字节
     */
    public void putBytes(String key, byte[] value) {
        if (mmkv != null && mmkvReady) {
            mmkv.encode(key, value);
        } else {
            com.tencent.mmkv.MMKV.defaultMMKV().encode(key, value);
        }
    }

    /**
     * 存储双精度数值
     */
    public void putDouble(String key, double value) {
        if (mmkv != null && mmkvReady) {
            mmkv.encode(key, value);
        } else {
            MMKV.defaultMMKV().encode(key, value);
        }
    }

    /**
     * 存储float
     */
    public void putFloat(String key, float value) {
        if (mmkv != null && mmkvReady) {
            mmkv.encode(key, value);
        } else {
            MMKV.defaultMMKV().encode(key, value);
        }
    }

    /**
     * 存储int值
     */
    public void putInt(String key, int value) {
        if (mmkv != null && mmkvReady) {
            mmkv.encode(key, value);
        } else {
            MMKV.defaultMMKV().encode(key, value);
        }
    }

    /**
     * 存储long值
     */
    public void putLong(String key, long value) {
        if (mmkv != null && mmkvReady) {
            mmkv.encode(key, value);
        } else {
            MMKV.defaultMMKV().encode(key, value);
        }
    }

    /**
     * 存储String值
     */
    public void putString(String key, String value) {
        if (mmkv != null && mmkvReady) {
            mmkv.encode(key, value);
        } else {
            MMKV.defaultMMKV().encode(key, value);
        }
    }

}
