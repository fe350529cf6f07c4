/*
 * Body of the per-month SMS count query: Request carries an agent id and a date string, both null
 * until set, and is the type argument of RequestBean.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @des 根据月份查询短信条数统计
 */
public class QueryMsgCountByMonthReq extends RequestBean<QueryMsgCountByMonthReq.Request> {


    public static class Request {
        private String agentId;
        /**
         * Kept as a free string; no date format is checked here.
         */
        private String date;

        public String getAgentId() {
            return agentId;
        }

        public String getDate() {
            return date;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
