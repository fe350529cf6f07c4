/*
 * Adds send type and notice status strings, both empty by default.
 */
package com.prisalin.agentapp2.stock.stock.widget;

public class StockStatusBean extends StockStatusFilterBean {

  /**
   * 寄件类型
   */
  public String sendType = "";
  /**
   * 通知状态
   */
  public String noticeStatus = "";
}
