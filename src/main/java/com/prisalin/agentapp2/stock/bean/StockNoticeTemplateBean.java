/*
 * Holds a notification template as public fields: title, content, type, status and an enable flag.
 * It has no behavior of its own.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;

public class StockNoticeTemplateBean implements Serializable {

    public int id;
    public String templateTitle;
    public String templateContent;
    public String createTime;
    public int status;
    public int userId;
    public int templateType;
    public int enable; //是否启用
    public String templateTypeForContent;

}
