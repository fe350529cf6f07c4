package com.prisalin.agentapp2.function.userlist.bean;

import java.io.Serializable;

/**
 * One customer of the user list (first-visit or door-to-door): passed between the list, the detail
 * request and the edit screen.
 */
public class UserInfoBean implements Serializable {
    private long id;
    private String agentId;
    private String ydUserId;
    private String name;
    private String realName;
    private String phone;
    private String realPhone;
    private String address;
    private String type;
    private String label;
    private int state;
    private boolean selected;

    public long getId() {
        return id;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getYdUserId() {
        return ydUserId;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setRealPhone(String realPhone) {
        this.realPhone = realPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getState() {
        return state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
