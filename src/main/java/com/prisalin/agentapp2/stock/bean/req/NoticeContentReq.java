/*
 * Request body that identifies one notice by agentId, idx and type, built with chainable setters.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.agentapp2.stock.bean.StockNoticeBean;
import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 查询通知详情
 */
public class NoticeContentReq extends RequestBean<NoticeContentReq.Request> {

    public static class Request {
        public String agentId;
        public String idx;
        public String type;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setIdx(String idx) {
            this.idx = idx;
            return this;
        }

        /**
         * Reads agentId, idx and getType() from the notice and passes them through the other
         * setters in that order; a null bean throws NullPointerException before any field changes.
         */
        public Request setNoticeBean(StockNoticeBean bean) {
            setAgentId(bean.agentId).setIdx(bean.idx).setType(bean.getType());
            return this;
        }

        public Request setType(String type) {
            this.type = type;
            return this;
        }
    }

}
