/*
 * Models a paged reply for the problem-item list: Response wraps code, message, result and a
 * DataBean, and DataBean holds the page count, the total and a list of Content rows. Callers read
 * getData and then getRows to walk the rows, and each Content exposes every one of its fields as a
 * string. All nested types are static, so they can be built without an outer instance.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * <p>
 * 问件列表查询
 */
public class ProblemListRes  extends ResponseBean<ProblemListRes.Response> {

    public static class Response{
        /**
         * code defaults to 0 and result to false when the reply omits them, since both are
         * primitives; message and data default to null.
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

        public static class DataBean{
            /**
             * pages and total are ints that default to 0; nothing here checks that the row list
             * size agrees with either count.
             */
            private int                 pages;
            /**
             * The list is stored in a field named content but read and written through getRows and
             * setRows, so code looking for getContent will not find it.
             */
            private List<Content> content;
            private int                 total;

            public int getPages() {
                return pages;
            }

            /**
             * Returns the stored list itself, or null when setRows was never called, so callers
             * check for null before looping.
             */
            public List<Content> getRows() {
                return content;
            }

            public int getTotal() {
                return total;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            /**
             * Keeps the caller's list reference rather than a copy, so later edits to that list
             * show through getRows.
             */
            public void setRows(List<Content> content) {
                this.content = content;
            }

            public void setTotal(int total) {
                this.total = total;
            }



            /**
             * One row of the list. Unlike QueryProblemRes.RowsBean and
             * GetProblemDetailRes.DataBean, every field here is a String, including agentId,
             * badTypeId, badTypeCode and status, so numeric values arrive as text and must be
             * parsed by the reader.
             */
            public  static class Content {
                private String agentId;
                private String idx;
                private String    company;
                private String returnTime;
                private String    shipId;
                private String submitTime;
                private String    desc;
                private String badTypeId;
                private String badTypeCode;
                private String    remark;
                /**
                 * status is text here, so comparing it with the int status of the other reply
                 * types needs a conversion such as Integer.parseInt, which throws
                 * NumberFormatException on empty or non-numeric text.
                 */
                private String   status;
                /**
                 * createTime, updateTime, submitTime, returnTime and arriveTime are all left as
                 * unparsed strings.
                 */
                private String createTime;
                private String    updateTime;
                /**
                 * badId sits next to idx and badTypeId; each is a separate string, and none is
                 * derived from another here.
                 */
                private String badId;
                /**
                 * The Kdy and account-phone fields come in submit and return pairs: submitKdyId
                 * with submitAccountPhone, and returnKdyId with returnAccountPhone.
                 */
                private String returnKdyId;
                private String arriveTime;
                private String express_prisalin;
                private String serialNum;
                /**
                 * retryArriveFlag is a string rather than a boolean, so it holds whatever text the
                 * reply carries; this class does not interpret it.
                 */
                private String retryArriveFlag;
                private String returnAccountPhone;
                private String submitKdyId;
                private String submitAccountPhone;
                public String getAgentId() {
                    return agentId;
                }

                public String getArriveTime() {
                    return arriveTime;
                }

                public String getBadId() {
                    return badId;
                }

                public String getBadTypeCode() {
                    return badTypeCode;
                }

                public String getBadTypeId() {
                    return badTypeId;
                }

                public String getCompany() {
                    return company;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getDesc() {
                    return desc;
                }

                public String getExpress_prisalin() {
                    return express_prisalin;
                }

                public String getIdx() {
                    return idx;
                }

                public String getRemark() {
                    return remark;
                }

                public String getRetryArriveFlag() {
                    return retryArriveFlag;
                }

                public String getReturnAccountPhone() {
                    return returnAccountPhone;
                }

                public String getReturnKdyId() {
                    return returnKdyId;
                }

                public String getReturnTime() {
                    return returnTime;
                }

                public String getSerialNum() {
                    return serialNum;
                }

                public String getShipId() {
                    return shipId;
                }

                /**
                 * Returns the raw status text, or null when the reply left it out.
                 */
                public String getStatus() {
                    return status;
                }

                public String getSubmitAccountPhone() {
                    return submitAccountPhone;
                }

                public String getSubmitKdyId() {
                    return submitKdyId;
                }

                public String getSubmitTime() {
                    return submitTime;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setAgentId(String agentId) {
                    this.agentId = agentId;
                }

                public void setArriveTime(String arriveTime) {
                    this.arriveTime = arriveTime;
                }

                public void setBadId(String badId) {
                    this.badId = badId;
                }

                public void setBadTypeCode(String badTypeCode) {
                    this.badTypeCode = badTypeCode;
                }

                public void setBadTypeId(String badTypeId) {
                    this.badTypeId = badTypeId;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setExpress_prisalin(String express_prisalin) {
                    this.express_prisalin = express_prisalin;
                }

                public void setIdx(String idx) {
                    this.idx = idx;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setRetryArriveFlag(String retryArriveFlag) {
                    this.retryArriveFlag = retryArriveFlag;
                }

                public void setReturnAccountPhone(String returnAccountPhone) {
                    this.returnAccountPhone = returnAccountPhone;
                }

                public void setReturnKdyId(String returnKdyId) {
                    this.returnKdyId = returnKdyId;
                }

                public void setReturnTime(String returnTime) {
                    this.returnTime = returnTime;
                }

                public void setSerialNum(String serialNum) {
                    this.serialNum = serialNum;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setSubmitAccountPhone(String submitAccountPhone) {
                    this.submitAccountPhone = submitAccountPhone;
                }

                public void setSubmitKdyId(String submitKdyId) {
                    this.submitKdyId = submitKdyId;
                }

                public void setSubmitTime(String submitTime) {
                    this.submitTime = submitTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }
            }
        }
    }
}
