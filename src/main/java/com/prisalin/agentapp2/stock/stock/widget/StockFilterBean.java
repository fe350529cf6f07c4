/*
 * Holds the stock list filter: the chosen companies, plus either a preset date choice or a custom
 * range of two StockFilterDateBean values. Where both are present, the content getters take the
 * preset first. Each date bean stores a year, a 0-based month as Calendar does, and a 0-based day
 * (day of month minus one). A year of 0 means unset. set and setDateFilter copy values into the
 * existing date beans, but share the CompanyBean objects by reference.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import com.prisalin.agentapp2.stock.bean.CompanyBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockFilterBean implements Serializable, IFilterBean {


  public int type;
  public List<CompanyBean> companySelectList = new ArrayList<>();
  /**
   * 选择的日期
   */
  public int dateSelectPosition = -1;
  /**
   * A preset gives its own from and to dates, and wins over the custom range in the content
   * getters.
   */
  public CompanyBean dateSelectBean;

  /**
   * 自定义日期
   */
  public StockFilterDateBean fromDateBean = new StockFilterDateBean();
  public StockFilterDateBean toDateBean = new StockFilterDateBean();

  public StockFilterBean clear() {
    clearCompany();
    clearDate();
    return this;
  }

  public StockFilterBean clearCompany() {
    companySelectList.clear();
    return this;
  }

  public void clearCustomDate() {
    fromDateBean.clear();
    toDateBean.clear();
  }

  public StockFilterBean clearDate() {
    clearSelectDate();
    clearCustomDate();
    return this;
  }

  public void clearSelectDate() {
    dateSelectPosition = -1;
    dateSelectBean = null;
  }

  public String getFromDateContent() {
    String result;
    // Only the bean is checked here, while getSelectDateString also needs a non-negative position.
    if (null != dateSelectBean) {
      result = dateSelectBean.getFromFormatDate("yyyy-MM-dd");
    } else {
      // The custom range is used only when both ends are set, so a lone from date yields "".
      result = isDateClear() ? "" : fromDateBean.getFormatContent("yyyy-MM-dd");
    }
    return result;
  }

  /**
   * 获取已选的快递公司名
   */
  public String getSelectCompanyString() {
    // The early return keeps deleteCharAt off an empty builder.
    if (companySelectList.isEmpty()) {
      return "";
    }
    StringBuilder stringBuilder = new StringBuilder();
    for (CompanyBean companyBean :
      companySelectList) {
      // Every name gets a trailing separator and the last one is removed, so A and B give "A、B".
      stringBuilder.append(companyBean.desc).append("、");
    }
    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
    return stringBuilder.toString();
  }

  /**
   * 获取日期文本
   */
  public String getSelectDateString() {
    String result;
    if (dateSelectPosition >= 0 && null != dateSelectBean) {
      result = dateSelectBean.desc;
    } else {
      // Both parts are shown plus one because they are 0-based; month 2, day 4 shows "3-5".
      result = isDateClear() ? "" :
        (fromDateBean.month + 1) + "-" + (fromDateBean.day + 1) + "至" + (toDateBean.month + 1) + "-" +
          (toDateBean.day + 1);
    }
    return result;
  }

  public String getToDateContent() {
    String result;
    if (null != dateSelectBean) {
      result = dateSelectBean.getToFormatDate("yyyy-MM-dd");
    } else {
      result = isDateClear() ? "" : toDateBean.getFormatContent("yyyy-MM-dd");
    }
    return result;
  }

  public boolean isCustomDateChecked() {
    // True when both ends are set or both are unset; false only when exactly one is chosen.
    return fromDateBean.isClear() && toDateBean.isClear() || (!fromDateBean.isClear() && !toDateBean.isClear());
  }

  public boolean isDateClear() {
    // Clear when either end is missing, so half a range counts as no range.
    return fromDateBean.isClear() || toDateBean.isClear();
  }

  public boolean isFilterClear() {
    return isDateClear() && isSelectDateClear() && companySelectList.isEmpty();
  }

  public boolean isSelectDateClear() {
    return dateSelectPosition == -1 || null == dateSelectBean;
  }

  public StockFilterBean set(StockFilterBean stockFilterDateBean) {
    this.type = stockFilterDateBean.type;
    this.companySelectList.clear();
    // The list is separate, but its CompanyBean elements are shared with the source.
    this.companySelectList.addAll(stockFilterDateBean.companySelectList);
    this.dateSelectPosition = stockFilterDateBean.dateSelectPosition;
    this.dateSelectBean = stockFilterDateBean.dateSelectBean;
    this.fromDateBean.set(stockFilterDateBean.fromDateBean);
    this.toDateBean.set(stockFilterDateBean.toDateBean);
    return this;
  }

  public StockFilterBean setCompanyFilter(List<CompanyBean> companySelectList) {
    this.companySelectList.clear();
    this.companySelectList.addAll(companySelectList);
    return this;
  }

  public StockFilterBean setDateFilter(StockFilterBean filterBean) {
    this.dateSelectPosition = filterBean.dateSelectPosition;
    this.dateSelectBean = filterBean.dateSelectBean;
    this.fromDateBean.set(filterBean.fromDateBean);
    this.toDateBean.set(filterBean.toDateBean);
    return this;
  }

  public static class StockFilterDateBean implements Serializable {
    public int year;
    public int month;
    public int day;

    public boolean after(Calendar calendar) {
      // Strictly later than the calendar's date; day + 1 turns the 0-based day into a day of
      // month, so the same day gives false.
      return (year > calendar.get(Calendar.YEAR)) ||
        (year == calendar.get(Calendar.YEAR) && month > calendar.get(Calendar.MONTH)) ||
        (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH)) && day + 1 > calendar.get(Calendar.DAY_OF_MONTH);
    }

    public boolean after(StockFilterDateBean oppositeDateBean) {
      // Strictly later by year, then month, then day; equal dates give false.
      return (year > oppositeDateBean.year) ||
        (year == oppositeDateBean.year && month > oppositeDateBean.month) ||
        (year == oppositeDateBean.year && month == oppositeDateBean.month && day > oppositeDateBean.day);
    }

    public Calendar asCalendar() {
      Calendar result = Calendar.getInstance();
      // Converts back to a day of month; the time of day stays at the current time.
      result.set(year, month, day + 1);
      return result;
    }

    public void clear() {
      year = 0;
      month = 0;
      day = 0;
    }

    public String getContent() {
      return isClear() ? "" : year + "-" + (month + 1) + "-" + (day + 1);
    }

    public String getFormatContent(String format) {
      // Formats in the default locale; "yyyy-MM-dd" for month 0, day 4 of 2020 gives "2020-01-05".
      return isClear() ? "" : new SimpleDateFormat(format).format(asCalendar().getTime());
    }

    public boolean isClear() {
      // Only the year marks a date as set; month 0 and day 0 are valid values.
      return year == 0;
    }

    public StockFilterDateBean set(StockFilterDateBean stockFilterDateBean) {
      this.year = stockFilterDateBean.year;
      this.month = stockFilterDateBean.month;
      this.day = stockFilterDateBean.day;
      return this;
    }

    public void setCalendar(Calendar calendar) {
      year = calendar.get(Calendar.YEAR);
      month = calendar.get(Calendar.MONTH);
      // Stored 0-based, so the 15th becomes 14.
      day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
    }
  }
}
