/*
 * Models the reply to the detail lookup: Response carries a status code, a message, a result flag
 * and a single DataBean with one problem record, and is bound to ResponseBean as its type
 * argument. Readers get the record through getData and then read its fields; getData returns null
 * whenever no data was set.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * 问件详情查询
 */
public class GetProblemDetailRes  extends ResponseBean<GetProblemDetailRes.Response> {

    public static class Response{
        /**
         * code is a primitive int, so a reply with no code reads as 0 rather than null; result
         * likewise defaults to false.
         */
        private int       code;
        private String    message;
        private boolean   result;
        private DataBean data;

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

        public static   class DataBean {
            /**
             * agentId is an int here, while every request type shown sends it as a string, so a
             * caller comparing the two must convert one side.
             */
            private int agentId;
            private String    idx;
            private String    company;
            /**
             * returnTime and submitTime are kept as raw strings; this class does no parsing or
             * format check on them.
             */
            private String    returnTime;
            /**
             * badTypeId, badTypeCode and status are ints that default to 0 when the reply leaves
             * them out, so 0 cannot be told apart from a missing value.
             */
            private int badTypeId;
            private String    shipId;
            private String    submitTime;
            private String    desc;
            private int       badTypeCode;
            private String    remark;
            private int       status;

            public int getAgentId() {
                return agentId;
            }

            public int getBadTypeCode() {
                return badTypeCode;
            }

            public int getBadTypeId() {
                return badTypeId;
            }

            public String getCompany() {
                return company;
            }

            public String getDesc() {
                return desc;
            }

            public String getIdx() {
                return idx;
            }

            public String getRemark() {
                return remark;
            }

            public String getReturnTime() {
                return returnTime;
            }

            public String getShipId() {
                return shipId;
            }

            public int getStatus() {
                return status;
            }

            public String getSubmitTime() {
                return submitTime;
            }



            public void setAgentId(int agentId) {
                this.agentId = agentId;
            }

            public void setBadTypeCode(int badTypeCode) {
                this.badTypeCode = badTypeCode;
            }

            public void setBadTypeId(int badTypeId) {
                this.badTypeId = badTypeId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIdx(String idx) {
                this.idx = idx;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setReturnTime(String returnTime) {
                this.returnTime = returnTime;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSubmitTime(String submitTime) {
                this.submitTime = submitTime;
            }
        }
    }
}
