/*
 * Models the response of the template search. Response wraps code, message, a result flag and a
 * DataBean page. The page holds total, pages and a list of RowsBean, one per template. RowsBean
 * carries ids, flags, timestamps as strings and the template's title, content and type. Only
 * RowsBean is Serializable, so a single row can be serialized while Response and DataBean cannot.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * @des 查询短信模板
 */
public class SearchTemplatesRes extends ResponseBean<SearchTemplatesRes.Response> {

    public static class Response {

        /**
         * code and result are kept apart; nothing here ties one to the other.
         */
        private int code;
        /**
         * No default page is created, so this is null until set or parsed.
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
             * pages and total are taken as delivered; nothing here checks that they agree with the
             * size of rows.
             */
            private int pages;
            private int total;
            /**
             * Declared as List, so any List implementation can be set. It may also be null, since
             * no default is created.
             */
            private List<RowsBean> rows;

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

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Serializable on its own while its outer classes are not, so one template row can be
             * serialized without the rest of the page.
             */
            public static class RowsBean implements Serializable {

                /**
                 * agentId and userId are ints here, while the request classes take them as
                 * strings, so they need converting when passed back.
                 */
                private int agentId;
                /**
                 * createTime and updateTime are kept as unparsed strings.
                 */
                private String createTime;
                /**
                 * deleteFlag, enable and status are raw ints with no meaning defined in this
                 * class; unset, each reads as 0.
                 */
                private int deleteFlag;
                private int enable;
                /**
                 * Same int type as the id in SetCurrentTemplateReq.Request and
                 * UpdateTemplateReq.Request, so a row's id can be passed straight in.
                 */
                private int id;
                private int status;
                private int sysUserId;
                private String templateContent;
                private String templateTitle;
                /**
                 * An int here and in AddTemplateReq, but a String in SetCurrentTemplateReq, so it
                 * needs converting when a row's type is passed there.
                 */
                private int templateType;
                private String updateTime;
                private int userId;

                public int getAgentId() {
                    return agentId;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getDeleteFlag() {
                    return deleteFlag;
                }

                public int getEnable() {
                    return enable;
                }

                public int getId() {
                    return id;
                }

                public int getStatus() {
                    return status;
                }

                public int getSysUserId() {
                    return sysUserId;
                }

                public String getTemplateContent() {
                    return templateContent;
                }

                public String getTemplateTitle() {
                    return templateTitle;
                }

                public int getTemplateType() {
                    return templateType;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public int getUserId() {
                    return userId;
                }

                public void setAgentId(int agentId) {
                    this.agentId = agentId;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setDeleteFlag(int deleteFlag) {
                    this.deleteFlag = deleteFlag;
                }

                public void setEnable(int enable) {
                    this.enable = enable;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setSysUserId(int sysUserId) {
                    this.sysUserId = sysUserId;
                }

                public void setTemplateContent(String templateContent) {
                    this.templateContent = templateContent;
                }

                public void setTemplateTitle(String templateTitle) {
                    this.templateTitle = templateTitle;
                }

                public void setTemplateType(int templateType) {
                    this.templateType = templateType;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }
            }
        }
    }
}
