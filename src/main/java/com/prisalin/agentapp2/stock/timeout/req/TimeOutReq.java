/*
 * Builds the request body for a timeout query, holding company codes, a time range, delivery, SMS,
 * bad-type and tag filters, plus paging and source fields. Each setter returns the same Request,
 * so calls can be chained. setStockWaitOutFilterBean copies a StockTagCriteria into the request in
 * one step. It replaces the company list and keeps three related codes consistent with
 * express_other.
 */
package com.prisalin.agentapp2.stock.timeout.req;

import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class TimeOutReq extends RequestBean<TimeOutReq.Request> {

    public static class Request {

        /**
         * Initialised once and never reassigned; setCompanys and setStockWaitOutFilterBean clear
         * and refill this same list in place.
         */
        public List<String> companys = new ArrayList<>();

        public String deliverType;
        public boolean retryArriveFlag;
        public String smsStatus;
        public String badType;

        /**
         * Both bounds default to empty strings rather than null until a setter or the filter copy
         * overwrites them.
         */
        public String startTime = "";
        public String endTime = "";
        public String tag;

        private String source;
        private String agentId;
        private int pageSize;
        private int pageNum;

        public Request setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Request addCompany(String company) {
            this.companys.add(company);
            return this;
        }

        public Request setSource(String source) {
            this.source = source;
            return this;

        }

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;

        }

        public Request setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;

        }

        public Request setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }


        /**
         * Copies the given elements into the existing list instead of keeping the caller's list;
         * ArrayList.addAll throws NullPointerException for a null argument.
         */
        public Request setCompanys(List<String> companys) {
            this.companys.clear();
            this.companys.addAll(companys);
            return this;
        }

        public Request setEndTime(String endTime) {
            this.endTime = endTime;
            return this;

        }

        public Request setDeliverType(String deliverType) {
            this.deliverType = deliverType;
            return this;

        }

        public Request setRetryArriveFlag(boolean retryArriveFlag) {
            this.retryArriveFlag = retryArriveFlag;
            return this;

        }

        public Request setSmsStatus(String smsStatus) {
            this.smsStatus = smsStatus;
            return this;

        }

        public Request setBadType(String badType) {
            this.badType = badType;
            return this;

        }

        public Request setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * A null filterBean leaves the company list empty and every other field unchanged.
         * Otherwise the companies become the names from companySelectList, in order.
         */
        public Request setStockWaitOutFilterBean(StockTagCriteria filterBean) {
            this.companys.clear();
            if (filterBean == null) return this;
            for (CompanyBean companyBean : filterBean.companySelectList) {
                this.companys.add(companyBean.name);
            }
            // When express_other is selected, the three codes are first removed and then appended
            // once each, so none is duplicated. Example: [express_baishi, express_other] becomes
            // [express_other, express_baishi, express_suning, express_tiantian].
            if (this.companys != null && this.companys.indexOf("express_other") >= 0) {
                // Walks backwards so each remove(i) only shifts elements that have already been
                // visited.
                for (int i = this.companys.size() - 1; i >= 0; i--) {
                    if ("express_baishi".equals(this.companys.get(i)) || "express_suning".equals(this.companys.get(i)) || "express_tiantian".equals(this.companys.get(i))) {
                        this.companys.remove(i);
                    }
                }
                this.companys.add("express_baishi");
                this.companys.add("express_suning");
                this.companys.add("express_tiantian");
            }

            // Dates come from the criteria's formatted date getters. The other four fields are
            // copied as they are, so null values in the criteria overwrite earlier values.
            this.setStartTime(filterBean.getFromDateContent())
                    .setEndTime(filterBean.getToDateContent())
                    .setDeliverType(filterBean.sendType)
                    .setSmsStatus(filterBean.noticeStatus)
                    .setBadType(filterBean.badType)
                    .setTag(filterBean.tag);

            return this;
        }
    }

}
