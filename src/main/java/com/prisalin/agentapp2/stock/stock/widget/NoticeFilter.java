/*
 * Filter criteria adding a send type and a notice status, both starting as empty strings.
 */
package com.prisalin.agentapp2.stock.stock.widget;

public class NoticeFilter extends StockFilterCriteria {

    public String sendType = "";
    public String noticeStatus = "";

    public NoticeFilter() {
    }

}
