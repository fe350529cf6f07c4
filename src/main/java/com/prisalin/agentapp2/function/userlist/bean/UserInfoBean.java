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
    private String remark;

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

    public String getRealPhone() {
        return realPhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** A copy to edit, so the list's row stays as it was until the change is saved. */
    public UserInfoBean toClone() {
        UserInfoBean copy = new UserInfoBean();
        copy.id = id;
        copy.agentId = agentId;
        copy.ydUserId = ydUserId;
        copy.name = name;
        copy.realName = realName;
        copy.phone = phone;
        copy.realPhone = realPhone;
        copy.address = address;
        copy.type = type;
        copy.label = label;
        copy.state = state;
        copy.selected = selected;
        copy.remark = remark;
        return copy;
    }
}
