/*
 * Request body for a logistics query. It carries a carrier name and a shipment id, both set
 * through setters, and either one stays null if never set.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 物流查询Req
 */
public class LogisticsQueryReq extends RequestBean<LogisticsQueryReq.Request> {

    /**
     * Holds the plain fields sent as the body of this request.
     */
    public static class Request {

        private String expressCompany;
        private String shipmentId;

        public String getExpressCompany() {
            return expressCompany;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }
    }
}
