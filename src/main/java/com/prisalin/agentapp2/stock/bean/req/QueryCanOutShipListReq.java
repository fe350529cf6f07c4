/*
 * Request body for a paged ship list filtered by agent, companies, pick codes, shipIds and tail
 * numbers. Each of the four filter lists is created empty and owned by the Request, and three
 * kinds of setter share it. A single-value set clears the list and then delegates to the matching
 * add. An add appends only a non-empty string. A list set replaces the contents by copying the
 * given elements. Paging values are kept as strings, and type is an int that defaults to 0.
 */
package com.prisalin.agentapp2.stock.bean.req;

import android.text.TextUtils;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class QueryCanOutShipListReq extends RequestBean<QueryCanOutShipListReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Never null: the list setters copy into this list rather than storing the caller's list.
         */
        private List<String> companys = new ArrayList<>();
        //        pickCodes 提货码
        private List<String> pickCodes = new ArrayList<>();
        private List<String> shipIds = new ArrayList<>();
        private List<String> tailNumbers = new ArrayList<>();

        private String pageNum;
        private String pageSize;
        private int type;


        @Override
        public String toString() {
            return "Request{" +
                    "agentId='" + agentId + '\'' +
                    ", companys=" + companys +
                    ", pickCodes=" + pickCodes +
                    ", shipIds=" + shipIds +
                    ", pageNum='" + pageNum + '\'' +
                    ", pageSize='" + pageSize + '\'' +
                    ", type=" + type +
                    ", tailNumbers=" + tailNumbers +
                    '}';
        }

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setPageNum(String pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Request setPageSize(String pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Request setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * For example setCompanys("") leaves companys empty, because the clear runs first and
         * addCompany then skips the empty string.
         */
        public Request setCompanys(String company) {
            companys.clear();
            return addCompany(company);
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so neither is ever stored; duplicates
         * are not checked and are kept.
         */
        public Request addCompany(String company) {
            if (!TextUtils.isEmpty(company)) {
                companys.add(company);
            }
            return this;
        }

        /**
         * A null list is ignored and the current companies stay; an empty list clears them.
         * Elements are copied as they are, with no empty check, and later adds or removes on
         * companyList do not reach this Request.
         */
        public Request setCompanys(List<String> companyList) {
            if (companyList != null) {
                this.companys.clear();
                this.companys.addAll(companyList);
            }
            return this;
        }

        /**
         * Same clear-then-add rule as setCompanys(String): an empty tail number leaves the list
         * empty.
         */
        public Request setTailNumber(String tailNumber) {
            tailNumbers.clear();
            return addTailNumber(tailNumber);
        }

        public Request addTailNumber(String tailNumber) {
            if (!TextUtils.isEmpty(tailNumber)) {
                tailNumbers.add(tailNumber);
            }
            return this;
        }

        public Request setTailNumbers(List<String> tailNumberList) {
            if (tailNumberList != null) {
                this.tailNumbers.clear();
                this.tailNumbers.addAll(tailNumberList);
            }
            return this;
        }

        public Request setPickCode(String pickCode) {
            pickCodes.clear();
            return addPickCode(pickCode);
        }

        public Request addPickCode(String pickCode) {
            if (!TextUtils.isEmpty(pickCode)) {
                pickCodes.add(pickCode);
            }
            return this;
        }

        /**
         * Null keeps the current pick codes, while any other list replaces them with its elements
         * copied unfiltered.
         */
        public Request setPickCodes(List<String> pickCodeList) {
            if (pickCodeList != null) {
                this.pickCodes.clear();
                this.pickCodes.addAll(pickCodeList);
            }
            return this;
        }

        public Request setShipId(String shipId) {
            shipIds.clear();
            return addShipId(shipId);
        }

        public Request addShipId(String shipId) {
            if (!TextUtils.isEmpty(shipId)) {
                shipIds.add(shipId);
            }
            return this;
        }

        /**
         * Null keeps the current shipIds, while any other list replaces them with its elements
         * copied unfiltered.
         */
        public Request setShipIds(List<String> shipIdList) {
            if (shipIdList != null) {
                this.shipIds.clear();
                this.shipIds.addAll(shipIdList);
            }
            return this;
        }
    }
}
