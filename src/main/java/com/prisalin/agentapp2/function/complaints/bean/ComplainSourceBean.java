/*
 * Holds one complaint source as a name paired with a value, both public and serializable.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import java.io.Serializable;

public class ComplainSourceBean implements Serializable {

    public String name;
    public String value;

    public ComplainSourceBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
