/*
 * Typed reply mirroring the top level of LoginRes.Response: a status code, a message, a boolean
 * result and a nested DataBean. DataBean holds a String edit status, two ints and references to
 * three smaller beans, two nested inside it and one declared on QueryTypeRes itself. Every
 * accessor stores or returns its value unchanged, and no field has an initializer, so unset values
 * are 0, false or null.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class QueryTypeRes extends ResponseBean<QueryTypeRes.Response> {


    /**
     * Unset code reads 0 and unset result reads false, so a default object cannot be told apart
     * from one whose code was set to 0 and result to false.
     */
    public  static  class Response {


        private int code;
        /**
         * Null until set; check it before reading anything under DataBean.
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
         * Unlike LoginRes.Response.DataBean, this class does not implement Serializable.
         */
        public static class DataBean {

            /**
             * A String here, while LoginRes.Response.DataBean keeps addrEditStatus as an Integer,
             * so moving a value between them needs parsing or String.valueOf.
             */
            private String addrEditStatus;
            /**
             * Points to CancleRecordResBean, which is declared on the outer QueryTypeRes and not
             * inside DataBean. This reference, latest and replayRes each stay null when absent, so
             * check each one before reading its fields.
             */
            private CancleRecordResBean cancleRecordRes;
            /**
             * Plain int defaulting to 0 and separate from LatestBean.normType; nothing keeps the
             * two equal.
             */
            private int currentNormType;
            private LatestBean latest;
            private int realNameStatus;
            private ReplayResBean replayRes;

            public String getAddrEditStatus() {
                return addrEditStatus;
            }

            public CancleRecordResBean getCancleRecordRes() {
                return cancleRecordRes;
            }

            public int getCurrentNormType() {
                return currentNormType;
            }

            public LatestBean getLatest() {
                return latest;
            }

            public int getRealNameStatus() {
                return realNameStatus;
            }

            public ReplayResBean getReplayRes() {
                return replayRes;
            }

            public void setAddrEditStatus(String addrEditStatus) {
                this.addrEditStatus = addrEditStatus;
            }

            public void setCancleRecordRes(CancleRecordResBean cancleRecordRes) {
                this.cancleRecordRes = cancleRecordRes;
            }

            public void setCurrentNormType(int currentNormType) {
                this.currentNormType = currentNormType;
            }

            public void setLatest(LatestBean latest) {
                this.latest = latest;
            }

            public void setRealNameStatus(int realNameStatus) {
                this.realNameStatus = realNameStatus;
            }

            public void setReplayRes(ReplayResBean replayRes) {
                this.replayRes = replayRes;
            }

            /**
             * Mixes String and int fields: replayId and status read 0 when unset, and auditStatus,
             * auditTime and unpassReason read null.
             */
            public static class ReplayResBean {

                private String auditStatus;
                private String auditTime;
                private int replayId;
                private int status;
                private String unpassReason;

                public String getAuditStatus() {
                    return auditStatus;
                }

                public String getAuditTime() {
                    return auditTime;
                }

                public int getReplayId() {
                    return replayId;
                }

                public int getStatus() {
                    return status;
                }

                public String getUnpassReason() {
                    return unpassReason;
                }

                public void setAuditStatus(String auditStatus) {
                    this.auditStatus = auditStatus;
                }

                public void setAuditTime(String auditTime) {
                    this.auditTime = auditTime;
                }

                public void setReplayId(int replayId) {
                    this.replayId = replayId;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setUnpassReason(String unpassReason) {
                    this.unpassReason = unpassReason;
                }
            }

            /**
             * normType here is a plain int, while LoginRes.Response.DataBean keeps normType as a
             * nullable Integer, so a missing value reads 0 here but null there.
             */
            public static class LatestBean {

                private String agentHeadCode;
                private String auditResult;
                private int normType;
                private int status;

                public String getAgentHeadCode() {
                    return agentHeadCode;
                }

                public String getAuditResult() {
                    return auditResult;
                }

                public int getNormType() {
                    return normType;
                }

                public int getStatus() {
                    return status;
                }

                public void setAgentHeadCode(String agentHeadCode) {
                    this.agentHeadCode = agentHeadCode;
                }

                public void setAuditResult(String auditResult) {
                    this.auditResult = auditResult;
                }

                public void setNormType(int normType) {
                    this.normType = normType;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }







    /**
     * Declared directly on QueryTypeRes, so code names it QueryTypeRes.CancleRecordResBean, while
     * the other two beans sit under QueryTypeRes.Response.DataBean. Its three fields are Strings,
     * so any numeric use of idx or status needs parsing.
     */
    public static class CancleRecordResBean {

        private String idx;
        private String infoFlg;
        private String status;

        public String getIdx() {
            return idx;
        }

        public String getInfoFlg() {
            return infoFlg;
        }

        public String getStatus() {
            return status;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setInfoFlg(String infoFlg) {
            this.infoFlg = infoFlg;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
