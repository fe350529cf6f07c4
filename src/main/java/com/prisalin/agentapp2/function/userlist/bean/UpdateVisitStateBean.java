/*
 * Simple holder for a list of user ids and one state string, with plain getters and setters and no
 * other logic.
 */
package com.prisalin.agentapp2.function.userlist.bean;

import java.util.List;

public class UpdateVisitStateBean {
    private List<Long> ids;
    private String state;

    public List<Long> getIds() {
        return ids;
    }

    public String getState() {
        return state;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setState(String state) {
        this.state = state;
    }
}
