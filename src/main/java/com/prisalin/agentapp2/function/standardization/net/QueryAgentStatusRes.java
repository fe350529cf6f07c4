/*
 * Response envelope for the agent status query. Its body carries a result flag, a message, a
 * numeric code and one DataBean record, and that record holds the agent's status, audit result,
 * area figures and site details. All of these are plain fields with getters and setters and no
 * checks.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class QueryAgentStatusRes extends ResponseBean<QueryAgentStatusRes.Response> {


    public static class Response {

        /**
         * Success flag of the same form as the one the submit flow in StoreReplayActivity checks
         * on its own response before it uses the message.
         */
        private boolean result;
        private String message;
        private int code;
        /**
         * Null when the reply carries no record, so callers must check it before reading any
         * status fields.
         */
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Status record for one agent and norm type; its members are only stored and returned,
         * never computed.
         */
        public static class DataBean {

            /**
             * A long rather than an int, as is agentHeadCode below.
             */
            private long idx;
            private String agentId;
            private int normType;
            private String normData;
            private int status;

            public long getIdx() {
                return idx;
            }

            public String getAgentId() {
                return agentId;
            }

            public int getNormType() {
                return normType;
            }

            public String getNormData() {
                return normData;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Declared after the getters above but belongs to the same record; placement has no
             * effect.
             */
            private String auditResult;
            private long agentHeadCode;
            private int agentArea;
            private int storageArea;
            private int siteCode;
            private String siteName;

            public String getAuditResult() {
                return auditResult;
            }

            public long getAgentHeadCode() {
                return agentHeadCode;
            }

            public int getAgentArea() {
                return agentArea;
            }

            public int getStorageArea() {
                return storageArea;
            }

            public int getSiteCode() {
                return siteCode;
            }

            public String getSiteName() {
                return siteName;
            }

            public void setIdx(long idx) {
                this.idx = idx;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setNormType(int normType) {
                this.normType = normType;
            }

            public void setNormData(String normData) {
                this.normData = normData;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setAuditResult(String auditResult) {
                this.auditResult = auditResult;
            }

            public void setAgentHeadCode(long agentHeadCode) {
                this.agentHeadCode = agentHeadCode;
            }

            public void setAgentArea(int agentArea) {
                this.agentArea = agentArea;
            }

            public void setStorageArea(int storageArea) {
                this.storageArea = storageArea;
            }

            public void setSiteCode(int siteCode) {
                this.siteCode = siteCode;
            }

            public void setSiteName(String siteName) {
                this.siteName = siteName;
            }
        }
    }
}
