package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.manager.SPManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small string maps kept in the public preferences, e.g. the pick-code QR picture URL of each
 * account ("qrcodeUrlMap"). Stored as a JSON array of one object, the form the other pick-code
 * screen reads and writes too.
 */
public class CacheUtils {

    /** The stored map; empty when nothing (or something unreadable) is stored. */
    public static LinkedHashMap<String, String> getMap(String key) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try {
            JSONArray array = new JSONArray(SPManager.getPublicSP().getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Iterator<String> names = object.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    map.put(name, object.getString(name));
                }
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }

    public static void putMap(String key, Map<String, String> map) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            return;
        }
        SPManager.getPublicSP().putString(key, new JSONArray().put(object).toString());
    }
}
