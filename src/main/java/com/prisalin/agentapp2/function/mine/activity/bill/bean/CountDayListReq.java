/*
 * Holds the query for totals over a span of days: a Request filled through setters and passed to
 * RequestBean as its type parameter.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CountDayListReq extends RequestBean<CountDayListReq.Request> {

    /**
     * Fields have only setters, so any field not set stays null; the time bounds are strings
     * passed on unchecked.
     */
    public static class Request {
        private String agentId;
        private String startTime;
        private String endTime;
        private String kdyNo;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setKdyNo(String kdyNo) {
            this.kdyNo = kdyNo;
        }
    }
}
