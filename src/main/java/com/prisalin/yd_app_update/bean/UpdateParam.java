/*
 * Holds the six values sent to the update-check endpoint. The string getters return "" instead of
 * null, so callers can test for a missing value with a single emptiness check. getTagMap returns
 * whatever was stored, which may be null or an empty map.
 */
package com.prisalin.yd_app_update.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 这个类是为封装参数 进行服务器 接口的
 */

public class UpdateParam implements Serializable {
    private String appid;
    private String deviceId;
    private String uid;
    private String appkey;
    private String version;
    private Map<String,Object> tagMap;

    /**
     * 参数  0		应用ID 			appid
     *        1		设备ID 			deviceId
     *        2		用户ID 			uid
     *        3		应用权限 id 	    appkey
     *        4		当前版本号 		version
     *        5		标签属性值 		tagMap
     */

    public UpdateParam()
    {

    }
    /**
     * The argument order matches the numbered list above: appid, deviceId, uid, appkey, version,
     * tagMap.
     */
    public UpdateParam(String appid, String deviceId, String uid, String appkey,String version, Map<String,Object> tagMap)
    {
        this.appid = appid;
        this.deviceId = deviceId;
        this.uid = uid;
        this.appkey = appkey;
        this.version = version;
        this.tagMap = tagMap;

    }

    public String getUid() {
        // A null field is reported as "", so a field that was never set reads the same as one set
        // to an empty string.
        if(uid == null){
            return "";
        }
        return uid;
    }

    public String getVersion() {
        if(version == null){
            return "";
        }
        return version;
    }

    public String getAppid() {
        if(appid == null){
            return "";
        }
        return appid;
    }

    public String getAppkey() {
        if(appkey == null){
            return "";
        }
        return appkey;
    }

    public String getDeviceId() {
        if(deviceId == null){
            return "";
        }
        return deviceId;
    }

    /**
     * Unlike the string getters, this has no null substitute, so callers must check for null
     * before using the map.
     */
    public Map<String, Object> getTagMap() {
        return tagMap;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTagMap(Map<String, Object> tagMap) {
        this.tagMap = tagMap;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the getters, so an unset value prints as null here even
        // though its getter returns "".
        return "UpdateParam{" +
                "appid='" + appid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", uid='" + uid + '\'' +
                ", appkey='" + appkey + '\'' +
                ", version='" + version + '\'' +
                ", tagMap=" + tagMap +
                '}';
    }
}
