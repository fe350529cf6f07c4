/*
 * Reports MobclickAgent events with the application context. The overloads feed into one another,
 * turning a lone value into a one-entry map under a key, and they drop calls with empty arguments.
 */
package com.prisalin.agentapp2.stock.common.util;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MobUtils {
    /**
     * 统计点击行为事件
     * @param eventId  友盟后台配置某事件的唯一ID
     */
    public static void onEvent(String eventId){
        // Empty event ids are not reported.
        if(TextUtils.isEmpty(eventId)){return;}
        MobclickAgent.onEvent(AgentAPP.getContext(), eventId);
    }

    public static void onEvent(String eventId, String value){
        if(StringUtils.isEmpty(eventId, value)){return;}
        // A lone value is sent under the key "from": onEvent("x", "list") reports the map
        // {from=list}.
        onEvent(eventId, "from",value);
    }

    public static void onEvent(String eventId, String key, String value){
        if(StringUtils.isEmpty(eventId, key,value)){return;}
        Map<String, String> map = new HashMap<>();
        map.put(key,value);
        onEvent(eventId,map);
    }

    /**
     * 统计点击行为事件,Map参数可以为空
     * @param eventId  友盟后台配置某事件的唯一ID
     * @param map     可空
     */
    public static void onEvent(String eventId, Map<String,String> map){
        // A null map falls back to the attribute-less call; a non-null map is reported as given.
        if(map == null){
            onEvent(eventId);
        }else{
            MobclickAgent.onEvent(AgentAPP.getContext(), eventId, map);
        }

    }
}
