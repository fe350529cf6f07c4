/*
 * Defines the request body type supplied to RequestBean: text fields for location, paging,
 * sorting, filtering and identifiers, an int template type, and a version string fixed at
 * creation. It only stores values through plain getters and setters; nothing here validates or
 * converts them, and unlike the response types it is not Parcelable.
 */
package com.prisalin.agentapp2.templatemodel.entitiy;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Adds no members; the nested Request is supplied to RequestBean as its type argument.
 */
public class YDPNotReceiverOrderListReq extends RequestBean<YDPNotReceiverOrderListReq.Request> {

    public static class Request {

        /**
         * The identifier and filter fields are all strings and stay null when they are not set.
         */
        private String adCode;
        private String agentId;
        private String deliveryId;
        private String deliveryManId;
        private String kappId;
        /**
         * Coordinates are strings here, so callers have to format numbers as text before setting
         * them; a value that is never set stays null.
         */
        private String latitude;
        private String longitude;
        private String orderStatus;
        /**
         * Paging values are strings as well, and nothing here checks that they hold digits or
         * positive numbers.
         */
        private String pageNum;
        private String pageSize;
        private String scope;
        private String shopId;
        private String sort;
        private String state;
        /**
         * The only numeric field: left unset it is 0, while every String field left unset is null.
         */
        private int templateType;
        private String unitId;
        private String userId;

        public String getAdCode() {
            return adCode;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getDeliveryId() {
            return deliveryId;
        }

        public void setDeliveryId(String deliveryId) {
            this.deliveryId = deliveryId;
        }

        public String getDeliveryManId() {
            return deliveryManId;
        }

        public void setDeliveryManId(String deliveryManId) {
            this.deliveryManId = deliveryManId;
        }

        public String getKappId() {
            return kappId;
        }

        public void setKappId(String kappId) {
            this.kappId = kappId;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getTemplateType() {
            return templateType;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
        /**
         * Initialized to "3" for every new Request; this class provides no getter or setter for
         * it.
         */
        private String version = "3";
    }
}
