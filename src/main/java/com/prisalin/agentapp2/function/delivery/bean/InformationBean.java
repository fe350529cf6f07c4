/*
 * Pairs a date string with one content entry taken from an InformationQueryRes response, so each
 * message entry can travel together with its date.
 */
package com.prisalin.agentapp2.function.delivery.bean;

import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;

import java.io.Serializable;

/**
 * 短信的bean封装
 */
public class InformationBean implements Serializable {
    private String date;
    /**
     * Stores the content object by reference, so changes made to it elsewhere are also seen
     * through this bean.
     */
    private InformationQueryRes.Response.DataBean.ContentBean contentBean;

    public InformationQueryRes.Response.DataBean.ContentBean getContentBean() {
        return contentBean;
    }

    public String getDate() {
        return date;
    }

    public void setContentBean(InformationQueryRes.Response.DataBean.ContentBean contentBean) {
        this.contentBean = contentBean;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
