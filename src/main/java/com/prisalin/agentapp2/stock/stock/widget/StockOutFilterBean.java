/*
 * Extends the stock filter with a list of status values and a tag string.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import java.util.ArrayList;
import java.util.List;

public class StockOutFilterBean extends StockFilterBean {

  /**
   * 状态列表
   */
  public List<String> stateList = new ArrayList<>();
  /**
   * 标识
   */
  public String tag;

}
