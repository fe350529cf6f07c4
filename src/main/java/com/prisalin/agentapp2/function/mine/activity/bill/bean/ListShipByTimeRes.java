/*
 * Holds one paged reply made of plain fields with getters and setters. The outer class binds
 * ResponseBean's type parameter to the nested Response, which carries a status code, a message, a
 * result flag and one DataBean. DataBean pairs paging counters with a list of ContentBean rows,
 * and each row describes one shipment record with agent, courier, time, income and settlement
 * fields. No member derives, checks or converts any value, so an object that was never filled
 * gives zero, false or null from its getters.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Adds no members of its own and only binds ResponseBean's type parameter to the nested Response
 * class.
 */
public class ListShipByTimeRes extends ResponseBean<ListShipByTimeRes.Response> {

    /**
     * Code, message and result are independent fields, and nothing here keeps result consistent
     * with code, so a check on one says nothing about the other.
     */
    public static class Response {

        private int code;
        /**
         * Stays null until setData is called, and getData passes that null straight back rather
         * than an empty DataBean.
         */
        private DataBean data;
        private String message;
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

        /**
         * The paging fields are stored separately, and no method keeps hasNext, last, nextPage or
         * pageCount in line with currentPage and totalCount. For example, currentPage 3 with
         * pageCount 3 does not force last to true.
         */
        public static class DataBean {

            private int currentPage;
            private boolean first;
            private boolean hasNext;
            private boolean hasPrev;
            private boolean last;
            private int nextPage;
            private int pageCount;
            private int pageSize;
            private int prevPage;
            private int totalCount;
            /**
             * May be null or empty. getContent returns this same list reference, so changes made
             * through it also change this bean.
             */
            private List<ContentBean> content;

            public List<ContentBean> getContent() {
                return content;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public int getNextPage() {
                return nextPage;
            }

            public int getPageCount() {
                return pageCount;
            }

            public int getPageSize() {
                return pageSize;
            }

            public int getPrevPage() {
                return prevPage;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public boolean isFirst() {
                return first;
            }

            public boolean isHasNext() {
                return hasNext;
            }

            public boolean isHasPrev() {
                return hasPrev;
            }

            public boolean isLast() {
                return last;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public void setHasNext(boolean hasNext) {
                this.hasNext = hasNext;
            }

            public void setHasPrev(boolean hasPrev) {
                this.hasPrev = hasPrev;
            }

            public void setLast(boolean last) {
                this.last = last;
            }

            public void setNextPage(int nextPage) {
                this.nextPage = nextPage;
            }

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public void setPrevPage(int prevPage) {
                this.prevPage = prevPage;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            /**
             * One row of the content list. Every field is filled only through its setter.
             */
            public static class ContentBean {

                private String agentId;
                private String arriveTime;
                private String company;
                /**
                 * dayPayId, kdyId and payRecordId are held as long, while agentId, idx and shipId
                 * are strings, so comparing ids across these kinds needs a conversion.
                 */
                private long dayPayId;
                private String idx;
                /**
                 * Amounts are floats, so a value such as 0.1 is not exact, and adding incomeAmount
                 * over many rows can drift by small fractions.
                 */
                private float incomeAmount;
                private long kdyId;
                private String kdyName;
                private long payRecordId;
                private float settlementAmount;
                /**
                 * No constants for settlementState are defined here, so this class gives no
                 * meaning to its values.
                 */
                private int settlementState;
                /**
                 * The time fields are plain strings, stored as given with no parsing or format
                 * check, so any ordering by time has to parse them first.
                 */
                private String settlementTime;
                private String shipId;
                private String signTime;

                public String getAgentId() {
                    return agentId;
                }

                public String getArriveTime() {
                    return arriveTime;
                }

                public String getCompany() {
                    return company;
                }

                public long getDayPayId() {
                    return dayPayId;
                }

                public String getIdx() {
                    return idx;
                }

                public float getIncomeAmount() {
                    return incomeAmount;
                }

                public long getKdyId() {
                    return kdyId;
                }

                public String getKdyName() {
                    return kdyName;
                }

                public long getPayRecordId() {
                    return payRecordId;
                }

                public float getSettlementAmount() {
                    return settlementAmount;
                }

                public int getSettlementState() {
                    return settlementState;
                }

                public String getSettlementTime() {
                    return settlementTime;
                }

                public String getShipId() {
                    return shipId;
                }

                public String getSignTime() {
                    return signTime;
                }

                /**
                 * Like every setter in this class, it stores the argument as is, including null,
                 * with no trimming or validation.
                 */
                public void setAgentId(String agentId) {
                    this.agentId = agentId;
                }

                public void setArriveTime(String arriveTime) {
                    this.arriveTime = arriveTime;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setDayPayId(long dayPayId) {
                    this.dayPayId = dayPayId;
                }

                public void setIdx(String idx) {
                    this.idx = idx;
                }

                public void setIncomeAmount(float incomeAmount) {
                    this.incomeAmount = incomeAmount;
                }

                public void setKdyId(long kdyId) {
                    this.kdyId = kdyId;
                }

                public void setKdyName(String kdyName) {
                    this.kdyName = kdyName;
                }

                public void setPayRecordId(long payRecordId) {
                    this.payRecordId = payRecordId;
                }

                public void setSettlementAmount(float settlementAmount) {
                    this.settlementAmount = settlementAmount;
                }

                public void setSettlementState(int settlementState) {
                    this.settlementState = settlementState;
                }

                public void setSettlementTime(String settlementTime) {
                    this.settlementTime = settlementTime;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                public void setSignTime(String signTime) {
                    this.signTime = signTime;
                }
            }
        }
    }
}
