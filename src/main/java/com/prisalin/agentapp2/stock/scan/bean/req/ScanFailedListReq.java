/*
 * Request wrapper for a paged query of failed scans, whose nested Request holds agent id, page
 * number and size, ship id, type and scan type. Each setter returns the same Request so calls can
 * be chained.
 */
package com.prisalin.agentapp2.stock.scan.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ScanFailedListReq extends RequestBean<ScanFailedListReq.Request> {

    public static class Request{


        /**
         * Fields are package-private with no getters; unset ints stay 0 and unset strings stay
         * null.
         */
        String agentId;
        int pageNum;
        int pageSize;
        String shipId;
        int type;
        String scanType;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Request setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Request setScanType(String scanType) {
            this.scanType = scanType;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public Request setType(int type) {
            this.type = type;
            return this;
        }
    }


}
