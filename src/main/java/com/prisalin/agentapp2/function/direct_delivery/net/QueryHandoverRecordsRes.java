/*
 * Holds the typed body of a paged reply that lists handover records. An envelope with a code, a
 * message and a result flag wraps one page of data, and that page's content list holds entries
 * that each pair an agent-direct record with three counts. The outer class only fixes
 * ResponseBean's type argument to the nested Response, so the body type travels with the response
 * class. Every nested type is a plain holder of getters and setters, and nothing here checks,
 * derives or reconciles fields, so any rule linking them lives with whoever fills or reads them.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class QueryHandoverRecordsRes extends ResponseBean<QueryHandoverRecordsRes.Response> {

    /**
     * Until their setters run, code reads 0, message reads null and result reads false, so an
     * untouched instance looks like a failed reply with no message.
     */
    public static class Response {

        private int code;
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Named isResult because a boolean getter takes the is prefix under JavaBeans naming,
         * while the property itself is still called result.
         */
        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * One page of records plus its paging state. The paging fields are stored side by side
         * with no link between them, so hasNext can be true while nextPage is 0 if that is what
         * was set.
         */
        public static class DataBean {

            /**
             * The paging numbers are plain ints with no range check, and currentPage, pageCount
             * and totalCount are kept exactly as set rather than computed from content.
             */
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
             * Stays null until setContent is called, and setContent stores the given list
             * reference without copying it, so later changes to the caller's list show through
             * getContent.
             */
            private List<ContentBean> content;

            public int getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            /**
             * isHasNext and isHasPrev apply the is prefix for booleans to properties already named
             * hasNext and hasPrev, which produces the doubled wording.
             */
            public boolean isHasNext() {
                return hasNext;
            }

            public void setHasNext(boolean hasNext) {
                this.hasNext = hasNext;
            }

            public boolean isHasPrev() {
                return hasPrev;
            }

            public void setHasPrev(boolean hasPrev) {
                this.hasPrev = hasPrev;
            }

            public boolean isLast() {
                return last;
            }

            public void setLast(boolean last) {
                this.last = last;
            }

            public int getNextPage() {
                return nextPage;
            }

            public void setNextPage(int nextPage) {
                this.nextPage = nextPage;
            }

            public int getPageCount() {
                return pageCount;
            }

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getPrevPage() {
                return prevPage;
            }

            public void setPrevPage(int prevPage) {
                this.prevPage = prevPage;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            /**
             * One record in the page, made of the agent-direct record and three counters kept next
             * to it. The counters are independent ints and are not derived from the record's
             * total.
             */
            public static class ContentBean {

                private AgentDirectBean agentDirect;
                private int countWithBatch;
                private int countWithoutBatch;
                private int countWithoutScan;

                public AgentDirectBean getAgentDirect() {
                    return agentDirect;
                }

                public void setAgentDirect(AgentDirectBean agentDirect) {
                    this.agentDirect = agentDirect;
                }

                public int getCountWithBatch() {
                    return countWithBatch;
                }

                public void setCountWithBatch(int countWithBatch) {
                    this.countWithBatch = countWithBatch;
                }

                public int getCountWithoutBatch() {
                    return countWithoutBatch;
                }

                public void setCountWithoutBatch(int countWithoutBatch) {
                    this.countWithoutBatch = countWithoutBatch;
                }

                public int getCountWithoutScan() {
                    return countWithoutScan;
                }

                public void setCountWithoutScan(int countWithoutScan) {
                    this.countWithoutScan = countWithoutScan;
                }

                /**
                 * The record's own fields. The times arrive as strings and are never parsed here,
                 * and idx is a long while agentId is an int, so the two ids do not share a range.
                 */
                public static class AgentDirectBean {

                    private int agentId;
                    private String batchNumber;
                    private String collectTime;
                    private String handOverTime;
                    private long idx;
                    private String sendSiteId;
                    private String sendSiteName;
                    /**
                     * state is an int code that nothing in this file interprets.
                     */
                    private int state;
                    private int total;

                    public int getAgentId() {
                        return agentId;
                    }

                    public void setAgentId(int agentId) {
                        this.agentId = agentId;
                    }

                    public String getBatchNumber() {
                        return batchNumber;
                    }

                    public void setBatchNumber(String batchNumber) {
                        this.batchNumber = batchNumber;
                    }

                    public String getCollectTime() {
                        return collectTime;
                    }

                    public void setCollectTime(String collectTime) {
                        this.collectTime = collectTime;
                    }

                    public String getHandOverTime() {
                        return handOverTime;
                    }

                    public void setHandOverTime(String handOverTime) {
                        this.handOverTime = handOverTime;
                    }

                    public long getIdx() {
                        return idx;
                    }

                    public void setIdx(long idx) {
                        this.idx = idx;
                    }

                    public String getSendSiteId() {
                        return sendSiteId;
                    }

                    public void setSendSiteId(String sendSiteId) {
                        this.sendSiteId = sendSiteId;
                    }

                    public String getSendSiteName() {
                        return sendSiteName;
                    }

                    public void setSendSiteName(String sendSiteName) {
                        this.sendSiteName = sendSiteName;
                    }

                    public int getState() {
                        return state;
                    }

                    public void setState(int state) {
                        this.state = state;
                    }

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }
                }
            }
        }
    }
}
