/*
 * Pairs a title with a list of NoticeFailedBean entries; setList stores the given list itself, and
 * the list stays null until set.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeFailedListBean implements Serializable {

    private List<NoticeFailedBean> list;
    private String title;

    public List<NoticeFailedBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<NoticeFailedBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
