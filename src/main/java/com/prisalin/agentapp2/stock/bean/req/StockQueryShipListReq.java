/*
 * Builds the request body for a paged shipment-list query. A nested Request holds the paging, time
 * range, company, state and flag parameters, with defaults set at construction. Callers chain
 * setters that each return the same Request, or apply a stock filter, which rewrites the company
 * list and the time range together. The states list is only ever cleared and refilled in place.
 * The companys list is refilled in place by the filter but can be swapped out entirely by
 * setCompanys.
 */
package com.prisalin.agentapp2.stock.bean.req;

import android.text.TextUtils;

import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockQueryShipListReq extends RequestBean<StockQueryShipListReq.Request> {

    public static class Request {

        public String agentId = "";
        public String badType;
        public String deliverType;
        /**
         * Filled from filter selections by setFilter. setCompanys replaces it outright, after
         * which the filter clears and refills the caller's own list, so that list must be non-null
         * and mutable.
         */
        public List<String> companys = new ArrayList<>();
        public String endTime = "";
        public boolean encryPhoneFlag;
        public int hasSign = 1;
        public int pageNum;
        public int pageSize;
        public String smsStatus;
        public String startTime = "";
        public List<String> states = new ArrayList<>();
        public String tag;
        public boolean timeOutFlag;
        public int type;
        /**
         * version, threeMonthFlag, outType and queryMultiShip have no setters here, so callers
         * change them through the public fields.
         */
        public int version = 203;
        public boolean threeMonthFlag = true;

        public int outType;

        public boolean queryMultiShip = true;

        /**
         * Appends one state but skips null or empty strings, so addStates("") leaves the list
         * unchanged; duplicates are kept.
         */
        public Request addStates(String status) {
            if (!TextUtils.isEmpty(status)) {
                states.add(status);
            }
            return this;
        }

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setBadType(String badType) {
            this.badType = badType;
            return this;
        }

        public Request setCompanys(List<String> companys) {
            this.companys = companys;
            return this;
        }

        public Request setDeliverType(String deliverType) {
            this.deliverType = deliverType;
            return this;
        }

        public Request setEncryPhoneFlag(boolean encryPhoneFlag) {
            this.encryPhoneFlag = encryPhoneFlag;
            return this;
        }

        public Request setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public Request setHasSign(int hasSign) {
            this.hasSign = hasSign;
            return this;
        }

        public Request setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Request setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Request setSmsStatus(String smsStatus) {
            this.smsStatus = smsStatus;
            return this;
        }

        public Request setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }
        /**
         * Both overloads read the same three values from their filter type. A null filter still
         * clears the companies and sets type to 4, but leaves startTime and endTime as they were.
         */
        public Request setStockFilterBean(StockFilter2 bean) {
            return bean == null ? setFilter(null, null, null)
                    : setFilter(bean.companySelectList, bean.getFromDateContent(), bean.getToDateContent());
        }

        public Request setStockFilterBean(StockFilterBean bean) {
            return bean == null ? setFilter(null, null, null)
                    : setFilter(bean.companySelectList, bean.getFromDateContent(), bean.getToDateContent());
        }

        /**
         * Always clears companys and sets type to 4 before looking at the selection, so an earlier
         * setType is overwritten. With a null selection it returns at once and the time range is
         * untouched. Otherwise each company name is copied and both dates are replaced, possibly
         * with null.
         */
        private Request setFilter(List<CompanyBean> companySelectList, String fromDate, String toDate) {
            companys.clear();
            type = 4;
            if (companySelectList == null) {
                return this;
            }
            //快递公司
            for (CompanyBean companyBean : companySelectList) {
                companys.add(companyBean.name);
            }
            if (companys != null) {
                // Example: names [express_baishi, express_other] contain express_other, so the
                // backward loop drops express_baishi and the three are appended. The result is
                // [express_other, express_baishi, express_suning, express_tiantian], with no
                // duplicates.
                boolean hasOtherExpress = companys.indexOf("express_other") >= 0;
                if (hasOtherExpress) {
                    //有"其他"快递，项目从那些快递被替换为三种快递
                    for (int i = companys.size() - 1; i >= 0; i--) {
                        int status = i;
                        String company = companys.get(status);
                        if ("express_baishi".equals(company)
                                || "express_suning".equals(company)
                                || "express_tiantian".equals(company)) {
                            // status is an int, so this calls remove(int) and deletes by position,
                            // not by value.
                            companys.remove(status);
                        }
                    }
                    companys.add("express_baishi");
                    companys.add("express_suning");
                    companys.add("express_tiantian");
                }
            }
            //时间过滤
            startTime = fromDate;
            endTime = toDate;
            return this;
        }

        /**
         * Replaces all states with a single one; an empty or null state leaves the list empty.
         */
        public Request setStates(String state) {
            states.clear();
            addStates(state);
            return this;
        }

        public Request setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request setTimeOutFlag(boolean timeOutFlag) {
            this.timeOutFlag = timeOutFlag;
            return this;
        }

        public Request setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * A null array clears the states without adding any.
         */
        public Request setStates(String[] array) {
            states.clear();
            if (array != null) {
                Collections.addAll(states, array);
            }
            return this;
        }

        /**
         * The given list is copied into the existing one, so later changes to it do not reach this
         * request. A null list throws NullPointerException from addAll.
         */
        public Request setStates(List<String> states) {
            this.states.clear();
            this.states.addAll(states);
            return this;
        }
    }
}
