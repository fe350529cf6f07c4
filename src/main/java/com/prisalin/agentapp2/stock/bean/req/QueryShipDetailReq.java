/*
 * Request body for one ship's detail, identified by agent, ydUserId, company, shipId, idx,
 * arriveTime and serialNum, each set through a chainable setter that returns the same Request.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryShipDetailReq extends RequestBean<QueryShipDetailReq.Request> {


    public static class Request {

        public String agentId;
        public String ydUserId;

        public String company;
        public String shipId;
        public String idx;
        /**
         * Starts true and changes only through setRueryCallRecordFlag or direct assignment.
         */
        public boolean queryCallRecordFlag = true; //是否查询通知详情
        public String arriveTime;   //到货时间
        public String serialNum;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
            return this;
        }

        public Request setCompany(String company) {
            this.company = company;
            return this;
        }

        public Request setIdx(String idx) {
            this.idx = idx;
            return this;
        }

        /**
         * The only setter for queryCallRecordFlag; passing false turns off the default true.
         */
        public Request setRueryCallRecordFlag(boolean queryCallRecordFlag) {
            this.queryCallRecordFlag = queryCallRecordFlag;
            return this;
        }

        public Request setSerialNum(String serialNum) {
            this.serialNum = serialNum;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public Request setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
            return this;
        }
    }

}
