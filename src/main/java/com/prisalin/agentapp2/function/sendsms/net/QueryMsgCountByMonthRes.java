/*
 * Models the response of the per-month SMS count query. Response wraps code, message, a result
 * flag and one DataBean, whose detailList reuses QueryMsgCountInHalfYearRes.Response.DataBean for
 * each row. Both levels are Serializable, so a received response can be stored or passed whole,
 * and DataBean.toClone yields an independent copy through Gson.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.google.gson.Gson;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @des 根据月份查询短信条数统计
 */
public class QueryMsgCountByMonthRes extends ResponseBean<QueryMsgCountByMonthRes.Response> implements Serializable {

 public static class Response implements Serializable {

  private int code;
  private DataBean data;
  private String message;
  /**
   * code and result are separate fields; nothing here derives one from the other, so callers read
   * each on its own.
   */
  private boolean result;

  public int getCode() {
   return code;
  }

  public DataBean getData() {
   return data;
  }

  public String getMessage() {
   return message;
  }

  public boolean isResult() {
   return result;
  }

  public void setCode(int code) {
   this.code = code;
  }

  public void setData(DataBean data) {
   this.data = data;
  }

  public void setMessage(String message) {
   this.message = message;
  }

  public void setResult(boolean result) {
   this.result = result;
  }

  public static class DataBean implements Serializable {

   private String agentId;
   private String date;
   private int returnCount;
   private int totalCount;
   /**
    * Elements are the half-year statistics type, so each detail row carries a date plus success,
    * fail, wait, return and total counts, and can use getDate2 for display.
    */
   private ArrayList<QueryMsgCountInHalfYearRes.Response.DataBean> detailList;

   public String getAgentId() {
    return agentId;
   }

   public String getDate() {
    return date;
   }

   public ArrayList<QueryMsgCountInHalfYearRes.Response.DataBean> getDetailList() {
    return detailList;
   }

   public int getReturnCount() {
    return returnCount;
   }

   public int getTotalCount() {
    return totalCount;
   }

   public void setAgentId(String agentId) {
    this.agentId = agentId;
   }

   public void setDate(String date) {
    this.date = date;
   }

   public void setDetailList(ArrayList<QueryMsgCountInHalfYearRes.Response.DataBean> detailList) {
    this.detailList = detailList;
   }

   public void setReturnCount(int returnCount) {
    this.returnCount = returnCount;
   }

   public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
   }

   // deep copy via JSON round trip
   public DataBean toClone() {
    // A new Gson is built on each call. The copy gets a new detailList holding new elements, so
    // edits to it leave this bean untouched, and a null detailList stays null in the copy.
    Gson jsonParser = new Gson();
    return jsonParser.fromJson(jsonParser.toJson(this), DataBean.class);
   }
  }
 }
}
