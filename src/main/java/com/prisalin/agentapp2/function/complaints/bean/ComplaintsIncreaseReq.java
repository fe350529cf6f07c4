/*
 * Builds a request scoped by agent, complaint time range, source and a date, all held as Strings
 * in the nested Request with one plain getter and setter per field.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ComplaintsIncreaseReq extends RequestBean<ComplaintsIncreaseReq.Request>  {

    public static class Request{

        private String agentId; //工号
        /**
         * Start and end are separate Strings; nothing here checks their order or their format, and
         * an unset bound stays null.
         */
        private String complainTimeEnd; //投诉时间结束
        private String complainTimeStart; //投诉时间开始
        private String source; //来源
        private String date; //时间

        public String getAgentId() {
            return agentId;
        }

        public String getComplainTimeEnd() {
            return complainTimeEnd;
        }

        public String getComplainTimeStart() {
            return complainTimeStart;
        }

        public String getDate() {
            return date;
        }

        public String getSource() {
            return source;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setComplainTimeEnd(String complainTimeEnd) {
            this.complainTimeEnd = complainTimeEnd;
        }

        public void setComplainTimeStart(String complainTimeStart) {
            this.complainTimeStart = complainTimeStart;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
