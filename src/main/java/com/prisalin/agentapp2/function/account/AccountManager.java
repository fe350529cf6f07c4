/*
 * Builds and sends the account API requests. The filter overloads turn an AccountFilterBean into
 * plain strings and fill in a default date range when none is chosen, then hand off to the
 * explicit-parameter overloads. Those fill the request bean with the logged-in user's agent id,
 * the paging values, an action name and version "V1.0", and post it asynchronously through the
 * given HttpTask. Nothing is returned; results arrive through the task's own callbacks.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.function.account.bean.request.AccountDailyReq;
import com.prisalin.agentapp2.function.account.bean.request.AccountWithholdReq;
import com.prisalin.agentapp2.function.account.bean.request.BatchWithholdReq;
import com.prisalin.agentapp2.function.account.common.CommonEmptyReq;
import com.prisalin.agentapp2.function.account.filter.AccountFilterBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AccountManager {

    /**
     * Alias of the shared page size, so the filter overloads always ask for 20 rows per page.
     */
    public static final int PAGE_SIZE = AccountConstant.PAGE_SIZE;

    /**
     * 查询快递员列表接口
     */
    public static void getAccountCourierList(HttpTask task) {
        // The courier lookup has an empty body; only the action and version tell the server which
        // query to run.
        RequestBean<CommonEmptyReq.Request> bean = new CommonEmptyReq();
        bean.setData(new CommonEmptyReq.Request());
        bean.setAction("mailingMarket.mailingMarket.agentMerch.queryBindCourier");
        bean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 查询每日汇总数据
     */
    public static void getAccountDailyList(HttpTask task, AccountFilterBean filterBean, int pageNum) {
        // With no company chosen the company is sent as an empty string; the chosen salesman
        // supplies both the agent value (its desc) and the courier id (its name).
        String company = filterBean.companyBean != null ? filterBean.companyBean.name : "";
        String agent = filterBean.salesman != null ? filterBean.salesman.desc : "";
        String courierId = filterBean.salesman != null ? filterBean.salesman.name : "";
        // The two date beans are read without a null check, so the filter must always carry both;
        // daily queries use compact yyyyMMdd dates.
        String startTime = filterBean.fromDateBean.getFormatContent("yyyyMMdd");
        String endTime = filterBean.toDateBean.getFormatContent("yyyyMMdd");
        // When the date check reports empty, start and end both become yesterday, so the query
        // covers one day; Calendar.add(DATE, -1) also rolls back across month and year ends, so on
        // the first of a month it gives the last day of the month before.
        if (StringUtils.isEmpty(startTime, endTime)) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -1);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            startTime = format.format(c.getTime());
            endTime = format.format(c.getTime());
        }
        // Delegates to the explicit overload with the fixed page size.
        getAccountDailyList(task, company, agent, courierId, startTime, endTime, pageNum, PAGE_SIZE);
    }

    /**
     * Same filter conversion and yesterday fallback as the daily list, but hands off to the
     * summary request; the daily fragment calls it with page 1 to fill its totals.
     */
    public static void getAccountDailySum(HttpTask task, AccountFilterBean filterBean, int pageNum) {
        String company = filterBean.companyBean != null ? filterBean.companyBean.name : "";
        String agent = filterBean.salesman != null ? filterBean.salesman.desc : "";
        String courierId = filterBean.salesman != null ? filterBean.salesman.name : "";
        String startTime = filterBean.fromDateBean.getFormatContent("yyyyMMdd");
        String endTime = filterBean.toDateBean.getFormatContent("yyyyMMdd");
        if (StringUtils.isEmpty(startTime, endTime)) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -1);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            startTime = format.format(c.getTime());
            endTime = format.format(c.getTime());
        }
        getAccountDailySum(task, company, agent, courierId, startTime, endTime, pageNum, PAGE_SIZE);
    }

    /**
     * 查询代扣款数据列表
     */
    public static void getAccountWithholdList(HttpTask task, String status, AccountFilterBean filterBean, int pageNum) {
        String company = filterBean.companyBean != null ? filterBean.companyBean.name : "";
        String agent = filterBean.salesman != null ? filterBean.salesman.desc : "";
        String courierId = filterBean.salesman != null ? filterBean.salesman.name : "";
        // Withhold queries use dashed dates and widen each chosen day to a full-day timestamp
        // range, from 00:00:00 on the start day to 23:59:59 on the end day.
        String startTime = filterBean.fromDateBean.getFormatContent("yyyy-MM-dd");
        // An unset date stays an empty string instead of becoming " 00:00:00", so the fallback
        // check below can still see that it is missing.
        startTime = StringUtils.isEmpty(startTime) ? "" : startTime + " 00:00:00";
        String endTime = filterBean.toDateBean.getFormatContent("yyyy-MM-dd");
        endTime = StringUtils.isEmpty(endTime) ? "" : endTime + " 23:59:59";
        // The fallback here is today, from 00:00:00 to 23:59:59, unlike the daily queries, which
        // fall back to yesterday.
        if (StringUtils.isEmpty(startTime, endTime)) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            startTime = format.format(c.getTime()) + " 00:00:00";
            endTime = format.format(c.getTime()) + " 23:59:59";
        }
        // The filter's free-text content is sent as the shipment id search, with null turned into
        // an empty string.
        getAccountWithholdList(task, status, StringUtils.emptyIfNull(filterBean.content), company, agent, courierId, startTime, endTime, pageNum, PAGE_SIZE);
    }

    /**
     * Count counterpart of the withhold list: it builds the same filter values and today fallback,
     * then sends the count action instead.
     */
    public static void getAccountWithholdSum(HttpTask task, String status, AccountFilterBean filterBean, int pageNum) {
        String company = filterBean.companyBean != null ? filterBean.companyBean.name : "";
        String agent = filterBean.salesman != null ? filterBean.salesman.desc : "";
        String courierId = filterBean.salesman != null ? filterBean.salesman.name : "";
        String startTime = filterBean.fromDateBean.getFormatContent("yyyy-MM-dd");
        startTime = StringUtils.isEmpty(startTime) ? "" : startTime + " 00:00:00";
        String endTime = filterBean.toDateBean.getFormatContent("yyyy-MM-dd");
        endTime = StringUtils.isEmpty(endTime) ? "" : endTime + " 23:59:59";
        if (StringUtils.isEmpty(startTime, endTime)) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            startTime = format.format(c.getTime()) + " 00:00:00";
            endTime = format.format(c.getTime()) + " 23:59:59";
        }
        getAccountWithholdSum(task, status, StringUtils.emptyIfNull(filterBean.content), company, agent, courierId, startTime, endTime, pageNum, PAGE_SIZE);
    }

    /**
     * 批量扣款
     */
    public static void batchAccountWithhold(HttpTask task, List<AccountWithholdBean> list) {
        // Builds one manual-debit request for the whole selection: the logged-in user's agent id
        // plus the list of withhold rows, set through the chained setter.
        RequestBean<BatchWithholdReq.Request> bean = new BatchWithholdReq();
        BatchWithholdReq.Request req = new BatchWithholdReq.Request();
        req.setAgentId(SPManager.getUser().agentId).set(list);
        bean.setData(req);
        bean.setAction("mailingMarket.mailingMarket.detail.manualDebit");
        bean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(bean,true);
    }

    /**
     * 每日汇总数据
     */
    public static void getAccountDailyList(HttpTask task, String company, String agent, String courierId, String startTime, String endTime, int pageNum, int pageSize) {
        // Builds the daily list request from already-formatted yyyyMMdd strings;
        // getAccountDailySum builds the same fields and differs only in its action.
        RequestBean<AccountDailyReq.Request> bean = new AccountDailyReq();
        AccountDailyReq.Request req = new AccountDailyReq.Request();
        // SPManager.getUser() is dereferenced directly, so a logged-in user must exist before any
        // account request is sent.
        req.setAgentId(SPManager.getUser().agentId)
                .setCompany(company)//公司编码 选填
                .setCourierId(courierId)//选填
                .setDateInStart(startTime)//起始时间
                .setDateInEnd(endTime)//截止时间
                .setPageNum(pageNum)//Int 当前页
                .setPageSize(pageSize);//Int 每页条数
        bean.setData(req);
        // The action selects the paged daily-list endpoint; this is the only line that separates
        // it from the summary request.
        bean.setAction("mailingMarket.mailingMarket.dayFee.queryDayFee");
        bean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(bean, true);
    }

    public static void getAccountDailySum(HttpTask task, String company, String agent, String courierId,
                                           String startTime, String endTime, int pageNum, int pageSize) {
        RequestBean<AccountDailyReq.Request> bean = new AccountDailyReq();
        AccountDailyReq.Request req = new AccountDailyReq.Request();
        req.setAgentId(SPManager.getUser().agentId)
                .setCompany(company)//公司编码 选填
                .setCourierId(courierId)//选填 String 快递员工号
                .setDateInStart(startTime)//起始时间
                .setDateInEnd(endTime)//截止时间
                .setPageNum(pageNum)//Int 当前页
                .setPageSize(pageSize);//Int 每页条数
        bean.setData(req);
        // Summary action; the request body is the same as for the daily list.
        bean.setAction("mailingMarket.mailingMarket.dayFee.getherDay");
        bean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 代扣款数据
     */
    public static void getAccountWithholdList(HttpTask task, String status, String shipId, String company, String agent, String courierId, String startTime, String endTime, int pageNum, int pageSize) {
        // Builds the withhold list request; status, time range and shipment search together select
        // which rows the server returns for this page.
        RequestBean<AccountWithholdReq.Request> bean = new AccountWithholdReq();
        AccountWithholdReq.Request req = new AccountWithholdReq.Request();
        // The status goes through ifEmptyOrNullThen with a null fallback before it is set.
        req.setAgentId(SPManager.getUser().agentId)
                .setStatus(StringUtils.ifEmptyOrNullThen(status, null))//状态
                .setCompany(company)//公司编码 选填
                .setCourierId(courierId)//选填
                .setStartArriveTime(startTime)//起始时间
                .setEndArriveTime(endTime)//截止时间
                .setShipId(shipId)
                .setPageNum(pageNum)//Int 当前页
                .setPageSize(pageSize);//Int 每页条数
        bean.setData(req);
        bean.setAction("mailingMarket.mailingMarket.detail.listShipByTime");
        bean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Counts withhold rows for the same filters as the list; only the action differs, so paging
     * values are sent here too.
     */
    public static void getAccountWithholdSum(HttpTask task, String status, String shipId, String company, String agent, String courierId, String startTime, String endTime, int pageNum, int pageSize) {
        RequestBean<AccountWithholdReq.Request> bean = new AccountWithholdReq();
        AccountWithholdReq.Request req = new AccountWithholdReq.Request();
        req.setAgentId(SPManager.getUser().agentId)
                .setStatus(StringUtils.ifEmptyOrNullThen(status, null))//状态
                .setCompany(company)//公司编码 选填
                .setCourierId(courierId)//选填
                .setStartArriveTime(startTime)//起始时间
                .setEndArriveTime(endTime)//截止时间
                .setShipId(shipId)//运单号
                .setPageNum(pageNum)//Int 当前页
                .setPageSize(pageSize);//Int 每页条数
        bean.setData(req);
        bean.setAction("mailingMarket.mailingMarket.detail.countShipByTime");
        bean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(bean, true);
    }

}
