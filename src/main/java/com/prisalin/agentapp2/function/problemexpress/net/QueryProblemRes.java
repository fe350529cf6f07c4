/*
 * Models a paged reply: Response carries code, message, result and a DataBean, which holds pages,
 * total and a list of RowsBean records. Each RowsBean is one problem record, with its numeric ids
 * and status as ints and its times as strings. It implements Serializable, so a single row can be
 * written with Java serialization and passed on apart from the reply.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 *      问件代签收查询接口
 */
public class QueryProblemRes  extends ResponseBean<QueryProblemRes.Response> {

    public static class Response{
        /**
         * Primitive code and result default to 0 and false when absent; message and data default
         * to null, so getData needs a null check before getRows is called.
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
            private int                 pages;
            /**
             * Unlike ProblemListRes, here the field and its accessors share the name rows.
             */
            private List<RowsBean> rows;
            private int                 total;

            /**
             * pages and total are plain ints that default to 0; neither is checked against the
             * size of rows.
             */
            public int getPages() {
                return pages;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public int getTotal() {
                return total;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            /**
             * Stores the given list reference directly, so the DataBean and the caller share one
             * list.
             */
            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public void setTotal(int total) {
                this.total = total;
            }



            /**
             * Serializable works for the whole row because every field is an int or a String, and
             * both of those serialize; a field of a non-serializable type added here would make
             * writing the row throw NotSerializableException.
             */
            public  static   class RowsBean implements Serializable {
                /**
                 * agentId, badTypeId, badTypeCode and status are ints here, while
                 * ProblemListRes.Content holds the same names as strings, so code that moves
                 * values between the two types must convert them.
                 */
                private int agentId;
                private String    idx;
                private String    company;
                /**
                 * returnTime, submitTime, createTime and updateTime are raw strings, and this
                 * class does no parsing of them.
                 */
                private String returnTime;
                private String    shipId;
                private String submitTime;
                private String    desc;
                private int badTypeId;
                private int badTypeCode;
                private String    remark;
                /**
                 * status defaults to 0 when the reply omits it, so 0 cannot be told apart from a
                 * missing value.
                 */
                private int   status;
                private String createTime;
                private String    updateTime;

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

                public String getCreateTime() {
                    return createTime;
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

                public String getUpdateTime() {
                    return updateTime;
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

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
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

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }
            }
        }
    }
}
