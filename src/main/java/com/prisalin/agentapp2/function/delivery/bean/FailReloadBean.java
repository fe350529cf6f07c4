/*
 * Holds the type and integer id of one text message that is to be sent again, as a plain
 * serializable pair with getters and setters.
 */
package com.prisalin.agentapp2.function.delivery.bean;

import java.io.Serializable;

/**
 * 短信的重新发送的bean
 */
public class FailReloadBean implements Serializable {

    private String type;//短息类型
    private int   sId;

    public String getType() {
        return type;
    }

    public int getsId() {
        return sId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }
}
