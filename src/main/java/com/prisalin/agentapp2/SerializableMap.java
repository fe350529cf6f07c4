package com.prisalin.agentapp2;

import java.io.Serializable;
import java.util.HashMap;

/** Carries a page's option map in an intent extra. */
public class SerializableMap implements Serializable {

    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
