/*
 * Request body that sets the current template. Request names the template by its int id and
 * carries agent id, user id, templateType, modelType and modelValue as strings. It serves as the
 * type argument of RequestBean.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @des 设置当前模板
 */
public class SetCurrentTemplateReq extends RequestBean<SetCurrentTemplateReq.Request> {


    public static class Request {
        private String agentId;
        /**
         * Same int type as RowsBean.id in SearchTemplatesRes, so a row's id passes straight in;
         * unset, it reads as 0.
         */
        private int id;
        /**
         * modelType and modelValue are free strings; no allowed values are checked here.
         */
        private String modelType;
        private String modelValue;
        /**
         * A String here although RowsBean and AddTemplateReq hold templateType as an int, so the
         * value needs converting when taken from a search row.
         */
        private String templateType;
        private String userId;

        public String getAgentId() {
            return agentId;
        }

        public int getId() {
            return id;
        }

        public String getModelType() {
            return modelType;
        }

        public String getModelValue() {
            return modelValue;
        }

        public String getTemplateType() {
            return templateType;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public void setModelValue(String modelValue) {
            this.modelValue = modelValue;
        }

        public void setTemplateType(String templateType) {
            this.templateType = templateType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
