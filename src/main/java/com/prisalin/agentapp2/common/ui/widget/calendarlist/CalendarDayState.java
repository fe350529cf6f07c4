package com.prisalin.agentapp2.common.ui.widget.calendarlist;

import java.util.Date;

/**
 * 日期状态类，存储日期的状态信息
 */
public class CalendarDayState {
    
    private Date date;
    private String text;
    /**
     * Defaults to 20, so a new instance counts as highlighted until setStatus gives it another
     * value.
     */
    private int status = 20;
    private String label;
    
    /**
     * 获取日期
     * @return 日期
     */
    public Date getDate() {
        return date;
    }
    
    /**
     * 获取日期文本
     * @return 日期文本
     */
    public String getText() {
        return text;
    }
    
    /**
     * 获取状态
     * @return 状态值
     */
    public int getStatus() {
        return status;
    }
    
    /**
     * 获取标注文本
     * @return 标注文本
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * 状态是否为 20 至 25 之一
     * @return 状态是否在该范围内
     */
    public boolean isHighlighted() {
        // True only for the six values 20 through 25 inclusive; any other value, including 0 or a
        // negative, gives false.
        return getStatus() == 20 ||
               getStatus() == 21 ||
               getStatus() == 22 ||
               getStatus() == 23 ||
               getStatus() == 24 ||
               getStatus() == 25;
    }
    
    /**
     * 设置日期
     * @param date 日期
     */
    public void setDate(Date date) {
        this.date = date;
    }
    
    /**
     * 设置日期文本
     * @param text 日期文本
     */
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * 设置状态
     * @param status 状态值
     */
    public void setStatus(int status) {
        this.status = status;
    }
    
    /**
     * 设置标注文本
     * @param label 标注文本
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
