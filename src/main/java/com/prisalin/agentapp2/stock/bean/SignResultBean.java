package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;
import java.util.List;

public class SignResultBean implements Serializable {

    public List<ChildBean> notOutList;

    /**
     * A missing list is treated the same as an empty one.
     */
    public boolean isEmpty() {
        return notOutList == null || notOutList.isEmpty();
    }

    public static class ChildBean {
        public String shipId;
        public String message;
    }
}
