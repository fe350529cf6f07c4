/*
 * Holds the reply to the store-type query as nested beans. A Response envelope carries a message,
 * a result flag, a code and a data object. The data holds the latest application record, a second
 * audit record and the current norm type. The model reads only the envelope's result and message,
 * and passes DataBean to the view unchanged, so the view interprets every inner field.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * des:商圈类型接口
 */

public class QueryTypeRes extends ResponseBean<QueryTypeRes.Response> {

    /**
     * The model tests result first; when it is false, message is shown as a toast, with a fallback
     * text if message is empty.
     */
    public static class Response {

        private String message;
        private boolean result;
        /**
         * Not read by the model; only result decides success.
         */
        private int code;
        /**
         * May be null; the model forwards it to the view without checking.
         */
        private DataBean data;

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Payload handed to the view as a whole; its fields keep Java defaults (null or 0) when no
         * value is set.
         */
        public static class DataBean {

            private LatestBean latest;
            private ReplayResBean replayRes;
            /**
             * An int, so an unset value reads as 0 instead of null.
             */
            private int currentNormType;

            public LatestBean getLatest() {
                return latest;
            }

            public ReplayResBean getReplayRes() {
                return replayRes;
            }

            public int getCurrentNormType() {
                return currentNormType;
            }

            public void setLatest(LatestBean latest) {
                this.latest = latest;
            }

            public void setReplayRes(ReplayResBean replayRes) {
                this.replayRes = replayRes;
            }

            public void setCurrentNormType(int currentNormType) {
                this.currentNormType = currentNormType;
            }

            /**
             * Latest application record: numeric status and norm type, plus a head code and audit
             * text that stay null when not set.
             */
            public static class LatestBean {
                private int status;
                private int normType;
                private String agentHeadCode;
                /**
                 * Same name as the audit text passed by the status query, but the model never
                 * reads this field.
                 */
                private String auditResult;

                public int getStatus() {
                    return status;
                }

                public int getNormType() {
                    return normType;
                }

                public String getAgentHeadCode() {
                    return agentHeadCode;
                }

                public String getAuditResult() {
                    return auditResult;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setNormType(int normType) {
                    this.normType = normType;
                }

                public void setAgentHeadCode(String agentHeadCode) {
                    this.agentHeadCode = agentHeadCode;
                }

                public void setAuditResult(String auditResult) {
                    this.auditResult = auditResult;
                }
            }

            /**
             * Audit record carrying both an int status and a String auditStatus; the two are
             * separate fields, and neither is derived from the other.
             */
            public static class ReplayResBean {
                private int replayId;
                private String auditTime;
                private String auditStatus;
                /**
                 * Text stays null when no value is set.
                 */
                private String unpassReason;
                private int status;

                public int getReplayId() {
                    return replayId;
                }

                public String getAuditTime() {
                    return auditTime;
                }

                public String getAuditStatus() {
                    return auditStatus;
                }

                public String getUnpassReason() {
                    return unpassReason;
                }

                public int getStatus() {
                    return status;
                }

                public void setReplayId(int replayId) {
                    this.replayId = replayId;
                }

                public void setAuditTime(String auditTime) {
                    this.auditTime = auditTime;
                }

                public void setAuditStatus(String auditStatus) {
                    this.auditStatus = auditStatus;
                }

                public void setUnpassReason(String unpassReason) {
                    this.unpassReason = unpassReason;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }
}
