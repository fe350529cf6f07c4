/*
 * Response type whose body nests three levels. Response carries its own code, message and result
 * flag. Inside it, DataBean holds one AgentDirectBean plus a list of AgentDirectRecordsBean
 * entries. The outer ResponseBean also has success and errorcode, so status exists at two levels
 * that are set separately and can disagree.
 */
package com.prisalin.modulemarketbase.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 团包详情响应
 * </pre>
 */
public class PackageDetailRes extends ResponseBean<PackageDetailRes.Response> {


    /**
     * An instance whose fields were never set reports code 0, result false, and null data and
     * message.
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

        /**
         * Returns null when no data was set, so check it before reaching agentDirect or the record
         * list.
         */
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
         * Pairs the single agentDirect entry with the agentDirectRecords list. The list may be
         * null, and its size need not equal AgentDirectBean.total, since nothing here compares
         * them.
         */
        public static class DataBean {

            private AgentDirectBean agentDirect;
            private List<AgentDirectRecordsBean> agentDirectRecords;

            public AgentDirectBean getAgentDirect() {
                return agentDirect;
            }

            public void setAgentDirect(AgentDirectBean agentDirect) {
                this.agentDirect = agentDirect;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made through it show up in
             * this object.
             */
            public List<AgentDirectRecordsBean> getAgentDirectRecords() {
                return agentDirectRecords;
            }

            /**
             * Stores the given list reference as is; later changes to the caller's list appear
             * here too.
             */
            public void setAgentDirectRecords(List<AgentDirectRecordsBean> agentDirectRecords) {
                this.agentDirectRecords = agentDirectRecords;
            }

            /**
             * agentId, state and total are ints that default to 0, while idx, batchNumber and the
             * send-site fields are strings. agentId is an int here but a String in
             * OrderDetailInfo, so moving values between the two needs conversion.
             */
            public static class AgentDirectBean {

                private int agentId;
                private String batchNumber;
                private String collectTime;
                private String idx;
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

                public String getIdx() {
                    return idx;
                }

                public void setIdx(String idx) {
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

            /**
             * One entry of the record list, holding its own agentId, company, idx and shipId plus
             * a scan count.
             */
            public static class AgentDirectRecordsBean {

                private int agentId;
                private String company;
                private String idx;
                /**
                 * Starts at 1, not 0, so an instance created with new reports 1 until setScan is
                 * called.
                 */
                private int scan = 1;
                private String shipId;

                public int getAgentId() {
                    return agentId;
                }

                public void setAgentId(int agentId) {
                    this.agentId = agentId;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getIdx() {
                    return idx;
                }

                public void setIdx(String idx) {
                    this.idx = idx;
                }

                public int getScan() {
                    return scan;
                }

                public void setScan(int scan) {
                    this.scan = scan;
                }

                public String getShipId() {
                    return shipId;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }
            }
        }
    }
}
