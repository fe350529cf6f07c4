/*
 * Holds one temporary cache entry for CacheOperate: a main key, a key list, a config string and a
 * millisecond timestamp that is compared against tempTime.
 */
package com.prisalin.configuration.config.cache;

import java.util.ArrayList;
import java.util.List;

public class TempBean {
    //binkeyList离开时间
    private long current;
    //binkeyList的值
    List<String> keyList;
    String mainKey;
    String configStr;

    /**
     * The stamp starts at construction time, so a record has a usable time even if setCurrent is
     * never called.
     */
    public TempBean() {
        current = System.currentTimeMillis();
    }

    /**
     * The getters put an empty string or a new empty list in place of a null field, so callers
     * need no null checks. The empty list is not stored back.
     */
    public String getConfigStr() {
        if (configStr==null)return "";
        return configStr;
    }

    public long getCurrent() {
        return current;
    }

    public List<String> getKeyList() {
        if(keyList==null){
            return new ArrayList<>();
        }
        return keyList;
    }

    public String getMainKey() {
        if(mainKey==null){
            return "";
        }
        return mainKey;
    }

    public void setConfigStr(String configStr) {
        this.configStr = configStr;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public void setMainKey(String mainKey) {
        this.mainKey = mainKey;
    }
}
