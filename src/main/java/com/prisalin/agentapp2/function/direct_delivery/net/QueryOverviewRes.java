/*
 * Holds the typed body of a single-summary reply, using the same code, message and result envelope
 * as the handover records reply. Its data object carries one agent-direct record and three counts.
 * This DataBean has exactly the fields of the records reply's ContentBean, and its AgentDirectBean
 * matches that one field for field, but they are separate classes, so a change to one shape does
 * not carry over to the other. Nothing here validates or derives values, and each type simply
 * stores what its setters receive.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class QueryOverviewRes extends ResponseBean<QueryOverviewRes.Response> {

    /**
     * Until set, code reads 0, message reads null and result reads false, so an unfilled reply
     * looks like a failure with no message.
     */
    public static class Response {

        private int code;
        /**
         * getData returns null when setData was never called or was called with null, so callers
         * reaching into the summary must allow for that.
         */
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

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * The summary object. Its three counters are separate ints stored as given, and none of
         * them is checked against agentDirect's total.
         */
        public static class DataBean {

            /**
             * Null until setAgentDirect is called.
             */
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
             * Times are kept as unparsed strings, idx is a long while agentId is an int, and state
             * is an int code that nothing here interprets.
             */
            public static class AgentDirectBean {

                private int agentId;
                private String batchNumber;
                private String collectTime;
                private String handOverTime;
                private long idx;
                private String sendSiteId;
                private String sendSiteName;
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
