/*
 * Request body for a notice template, with agentId and userId set by chainable setters.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 查询通知模板短信
 */
public class StockNoticeTemplateReq extends RequestBean<StockNoticeTemplateReq.Request> {


    public static class Request {
        public String agentId;
        public String userId;// 用户ID
        /**
         * Has no setter, so it stays "3" unless assigned directly; templateType also starts at 3
         * but can be changed with setTemplateType.
         */
        public String version="3";// 版本号
        public int templateType=3;// 短信模板类型


        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setTemplateType(int templateType) {
            this.templateType = templateType;
            return this;
        }

        public Request setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }

}
