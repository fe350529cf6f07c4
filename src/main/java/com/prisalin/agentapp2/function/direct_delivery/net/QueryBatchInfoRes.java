/*
 * Reply shape for the handover detail query: a code, a message and a result flag around a data
 * object that holds a list of direct-delivery records. The nested types are plain field holders
 * with getters and setters and no checks, so whatever fills them decides which fields arrive.
 * Fields never set keep Java defaults: 0 for numbers, false for result, and null for data, message
 * and the list.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * 包裹交接明细响应
 */

public class QueryBatchInfoRes extends ResponseBean<QueryBatchInfoRes.Response> {
    public static class Response {
        private int code;
        /**
         * Null until set, so readers must check getData() before reaching the record list.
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

        public static class DataBean {
            /**
             * Null rather than empty if never set, so code that iterates the records needs a null
             * check first.
             */
            private List<AgentDirectRecordsBean> agentDirectRecords;

            public List<AgentDirectRecordsBean> getAgentDirectRecords() {
                return agentDirectRecords;
            }

            public void setAgentDirectRecords(List<AgentDirectRecordsBean> agentDirectRecords) {
                this.agentDirectRecords = agentDirectRecords;
            }

            public static class AgentDirectRecordsBean {
                /**
                 * The agentId comes back as an int here, while every request body sends it as a
                 * String.
                 */
                private int agentId;
                private String company;
                /**
                 * Held as a long, unlike the int agentId beside it.
                 */
                private long idx;
                private String pickCode;
                private String recePhone;
                private String shipId;

                public int getAgentId() {
                    return agentId;
                }

                public String getCompany() {
                    return company;
                }

                public long getIdx() {
                    return idx;
                }

                public String getPickCode() {
                    return pickCode;
                }

                public String getRecePhone() {
                    return recePhone;
                }

                public String getShipId() {
                    return shipId;
                }

                public void setAgentId(int agentId) {
                    this.agentId = agentId;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setIdx(long idx) {
                    this.idx = idx;
                }

                public void setPickCode(String pickCode) {
                    this.pickCode = pickCode;
                }

                public void setRecePhone(String recePhone) {
                    this.recePhone = recePhone;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }
            }
        }
    }
}
