/*
 * List form of the in-use template reply: Response holds a code, a message, a result flag and a
 * list of DataBean, each with an id, a type, a title and the full content, all as get/set pairs.
 * Unlike GetCurrentTemplateRes, which returns a single title, this shape carries every entry's
 * text.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * @des 当前使用的通知模板，每种模板类型一条（templateType 0 到站通知，其它为送货上门）
 */
public class GetCurrentTemplateRes206 extends ResponseBean<GetCurrentTemplateRes206.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Null when unset; nothing here orders the list, so a caller finds a kind by checking each
         * entry's templateType.
         */
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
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

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public static class DataBean {
            private int id;
            /**
             * An int, so an entry whose type was never set reads as 0 and falls in the 0 group.
             */
            private int templateType;
            private String templateTitle;
            /**
             * The template text, kept separate from templateTitle.
             */
            private String templateContent;

            public int getId() {
                return id;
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

            public void setId(int id) {
                this.id = id;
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
        }
    }
}
