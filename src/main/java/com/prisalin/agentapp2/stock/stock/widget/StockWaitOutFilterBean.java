/*
 * Adds send type, notice status, tag and problem-piece type to the stock filter, and its two
 * setters keep tag and badType exclusive: setting one sets the other to null.
 */
package com.prisalin.agentapp2.stock.stock.widget;

public class StockWaitOutFilterBean extends StockFilterBean {

    public String sendType = "";
    public String noticeStatus = "";
    public String tag; // 过滤标签
    public String badType; //问题件

    /**
     * 设置问题件类型，同时清除过滤标签
     */
    public void setBadType(String badType) {
        this.badType = badType;
        this.tag = null;
    }

    /**
     * 设置过滤标签，同时清除问题件类型
     */
    public void setTag(String tag) {
        this.tag = tag;
        this.badType = null;
    }
}
