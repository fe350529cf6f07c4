/*
 * Keeps two caches: a YdLruMap built with the given size that maps plain string keys to JSONObject
 * values, and a HashMap of TempBean records. TempBean records are keyed by mainKey joined to the
 * fastjson text of a key list. setTempCache stamps a record with the current time. getTempCache
 * blocks the calling thread until tempTime milliseconds have passed since that stamp, then removes
 * the record and returns it, so a record is handed out once.
 */
package com.prisalin.configuration.config.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheOperate {

    public Map<String, TempBean> beanMap = new HashMap<>();
    //缓存容量
    private int size = 5;
    //离开后超过多长时间消失
    private long tempTime = 200;
    //临时缓存
    private YdLruMap<String, JSONObject> ydLruMap;

    public CacheOperate(int size, long tempTime) {
        this.ydLruMap = new YdLruMap<>(size);
        this.size = size;
        this.tempTime = tempTime;
    }

    public boolean containsKey(String key) {
        return ydLruMap.containsKey(key);
    }

    public JSONObject get(String key) {
        return ydLruMap.get(key);
    }

    /**
     * Spins, re-reading the record and the clock, until now minus the stamp reaches tempTime. For
     * example, a record stamped at 1000 with tempTime 200 is returned at 1200 or later. Because
     * the record is re-read on each pass, a setTempCache that restamps the same key in the
     * meantime pushes the return later.
     */
    public TempBean getTempCache(String mainKey, List<String> keyList){
        String key = mainKey+JSON.toJSONString(keyList);
        //如果缓存存在做出对比是否已经离开了目标页面了超过tempTime时间了
        if(beanMap.containsKey(key)){
            long current=0, ago=0;
            TempBean value = null;
            //等待超过tempTime后清除缓存
            while (current-ago < tempTime){
                value = beanMap.get(key);
                ago=value.getCurrent();
                current = System.currentTimeMillis();
            }
            if(value!=null){
                beanMap.remove(key);
            }
            return value;
        }
        return null;
    }

    public synchronized void put(String key, JSONObject value) {
        ydLruMap.put(key,value);
    }

    public void remove(String key) {
        ydLruMap.remove(key);
    }

    //唯一标识符 key值+序列标识
    public void setTempCache(String mainKey, String configStr, List<String> keyList) {
        String key = mainKey+JSON.toJSONString(keyList);
        TempBean tempBean = new TempBean();
        tempBean.setMainKey(mainKey);
        tempBean.setConfigStr(configStr);
        tempBean.setCurrent(System.currentTimeMillis());
        tempBean.setKeyList(keyList);
        beanMap.put(key,tempBean);
    }
}
