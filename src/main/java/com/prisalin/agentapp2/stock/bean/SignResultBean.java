package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignResultBean implements Serializable {

    public List<ChildBean> notOutList;
    /** Waybills whose company has no logistics upload, and waybills still inside their first 72 hours. */
    public List<String> notUpLogisticList = new ArrayList<>();
    public List<String> notAfter72HourList = new ArrayList<>();

    /**
     * A missing list is treated the same as an empty one.
     */
    public boolean isEmpty() {
        return notOutList == null || notOutList.isEmpty();
    }

    public static class ChildBean implements Serializable {
        public String shipId;
        public String message;
    }
}
