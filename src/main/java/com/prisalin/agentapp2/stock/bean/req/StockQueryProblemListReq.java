/*
 * Request body for a paged problem list filtered by agent, company codes, a time range and an int
 * status. Besides the plain chainable setters, the two setStockFilterBean overloads read the
 * company selection and the from and to date text of a StockFilter2 or StockFilterBean and pass
 * them to setFilter. setFilter rebuilds company from the selected names and sets the time range.
 * String fields start as empty strings, and the company list starts empty.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class StockQueryProblemListReq extends RequestBean<StockQueryProblemListReq.Request> {

    public static class Request {

        public String agentId = "";//	网点ID
        public List<String> company = new ArrayList<>();//	快递公司编码
        public String endTime = "";//	结束时间
        public int pageNum;//	页码
        public int pageSize;//	每页显示条目数
        public String startTime = "";//	开始时间
        public int status;//	状态


        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        /**
         * Stores the caller's list itself, so a later setFilter clears and refills that same list.
         */
        public Request setCompany(List<String> company) {
            this.company = company;
            return this;
        }

        public Request setEndTime(String endTime) {
            this.endTime = endTime;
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

        public Request setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Request setStatus(int status) {
            this.status = status;
            return this;
        }

        /**
         * A null filter still clears company through setFilter(null, null, null), but startTime
         * and endTime keep their current values.
         */
        public Request setStockFilterBean(StockFilter2 stockFilterBean) {
            return stockFilterBean == null ? setFilter(null, null, null) : setFilter(stockFilterBean.companySelectList,
                    stockFilterBean.getFromDateContent(), stockFilterBean.getToDateContent());
        }

        public Request setStockFilterBean(StockFilterBean stockFilterBean) {
            return stockFilterBean == null ? setFilter(null, null, null) : setFilter(stockFilterBean.companySelectList,
                    stockFilterBean.getFromDateContent(), stockFilterBean.getToDateContent());
        }

        /**
         * Company is cleared first in every case. With a null selection the method returns there
         * and leaves the times untouched. Otherwise each CompanyBean's name is appended in order
         * and the times are overwritten, even with null, so a selection of two companies yields a
         * two-element company list.
         */
        private Request setFilter(List<CompanyBean> companySelectList, String fromDate, String toDate) {
            company.clear();

            if (companySelectList == null) {
                return this;
            }

            for (CompanyBean companyBean : companySelectList) {
                this.company.add(companyBean.name);
            }
            startTime = fromDate;
            endTime = toDate;
            return this;
        }
    }

}
