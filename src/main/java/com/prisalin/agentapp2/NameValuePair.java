/*
 * Holds a name and a value, readable only through getters.
 */
package com.prisalin.agentapp2;

public class NameValuePair {

    private String name;

    private String value;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
