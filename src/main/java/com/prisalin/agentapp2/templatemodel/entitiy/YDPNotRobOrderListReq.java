/*
 * Holds the parameters of an order list request. The outer class binds YDPRequest to the nested
 * Request, whose fields carry a position, sort settings, and filter lists of shops, units, order
 * types and order sources.
 */
package com.prisalin.agentapp2.templatemodel.entitiy;

import com.prisalin.agentapp2.templatemodel.net.YDPRequest;

import java.util.List;

/**
 * @Description : 未抢单订单列表接口
 */

public class YDPNotRobOrderListReq extends YDPRequest<YDPNotRobOrderListReq.Request> {
    /**
     * Plain holder with no checks. A new instance has latitude and longitude 0.0, and null strings
     * and lists, until the setters run.
     */
    public static class Request {

        private double latitude;
        private double longitude;
        private String sortString;
        private String sortBy;
        private List<String> shops;
        private List<String> units;
        private List<Integer> orderType;
        private List<Integer> orderSource;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getSortString() {
            return sortString;
        }

        public String getSortBy() {
            return sortBy;
        }

        public List<String> getShops() {
            return shops;
        }

        public List<String> getUnits() {
            return units;
        }

        public List<Integer> getOrderType() {
            return orderType;
        }

        public List<Integer> getOrderSource() {
            return orderSource;
        }

        /**
         * Coordinates are stored as given with no range check, so an unset position stays 0.0.
         */
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setSortString(String sortString) {
            this.sortString = sortString;
        }

        public void setSortBy(String sortBy) {
            this.sortBy = sortBy;
        }

        /**
         * List setters keep the caller's list itself, not a copy, so later changes to it are seen
         * by this request.
         */
        public void setShops(List<String> shops) {
            this.shops = shops;
        }

        public void setUnits(List<String> units) {
            this.units = units;
        }

        public void setOrderType(List<Integer> orderType) {
            this.orderType = orderType;
        }

        public void setOrderSource(List<Integer> orderSource) {
            this.orderSource = orderSource;
        }
    }
}
