package com.prisalin.agentapp2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Data the home screen keeps for its pages: the area tree (province, city, county) of the store.
 */
public class HomeModel {

    private volatile Map<String, Object> areaInfo = Collections.emptyMap();

    public void setAreaInfo(Map<String, Object> areaInfo) {
        this.areaInfo = areaInfo == null ? Collections.emptyMap() : new HashMap<>(areaInfo);
    }

    public Map<String, Object> getAreaInfo() {
        return areaInfo;
    }
}
