/*
 * Mutable public pair of a string key and a string value.
 */
package com.prisalin.agentapp2;

public class KeyValue {

    public String key;
    public String value;

}
