/*
 * Holds the result of a print-order request as plain data. PrintOrderRes binds the generic
 * ResponseBean to its nested Response type. Response carries a numeric code, a message, a boolean
 * result flag and one DataBean, and DataBean carries the order's own fields. No class here
 * computes anything: each getter returns its field as last stored and each setter overwrites it
 * without checks. Fields that are never set keep Java defaults, so strings and data read as null,
 * the int fields as 0 and result as false, and callers must check getData() for null before
 * reading order details.
 */
package com.example.modulemarketcommon.print.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * 打印订单信息bean
 */
public class PrintOrderRes extends ResponseBean<PrintOrderRes.Response> {
    /**
     * Payload type handed to ResponseBean as its type argument; it declares no constructor, so it
     * starts empty and is filled only through its setters.
     */
    public static class Response {

        /**
         * Status code held as an int; it reads 0 until setCode runs, so a 0 cannot be told apart
         * from a code that was never set.
         */
        private int code;
        /**
         * The single order record of this response; it stays null until setData is called, because
         * nothing in this class creates a DataBean by itself.
         */
        private DataBean data;
        /**
         * Text that travels with code; null when unset, and no relation between message and code
         * is enforced here.
         */
        private String message;
        /**
         * Outcome flag exposed through isResult rather than getResult, following the bean naming
         * rule for boolean properties; false by default.
         */
        private boolean result;

        public int getCode() {
            return code;
        }

        /**
         * Hands back the stored DataBean instance itself, so setters called on it change the
         * record seen by every holder of this Response.
         */
        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Flat record of one order. Sender and receiver each get an address, name and phone, plus
         * separate code and name fields for province, city and county, next to order, print, cost
         * and time data. All values are held as text except orderCancelType and printState, so
         * costs, weights and times come back exactly as stored and any parsing is left to the
         * caller.
         */
        public static class DataBean {

            private String branchName;
            private String collectState;
            /**
             * Times are Strings with no format enforced, so ordering them with compareTo follows
             * character order, not time order, unless every value uses the same fixed-width
             * layout.
             */
            private String createTime;
            private String customerId;
            /**
             * Cost is stored as text; a value such as "12.50" stays a String, and an empty or
             * non-numeric string is accepted unchanged.
             */
            private String estimateCost;
            private String estimateWeight;
            private String exclusiveId;
            /**
             * id, orderId and shipId are three independent identifiers; setting one never fills or
             * checks the others.
             */
            private String id;
            private String isRealName;
            private String itemType;
            private String itemTypeName;
            private String mailType;
            /**
             * One of the two int fields in DataBean; a value that was never set reads as 0, the
             * same as an explicit 0.
             */
            private int orderCancelType;
            private String orderId;
            private String orderState;
            private String position;
            /**
             * Held as an int like orderCancelType, so an unset print state also reads as 0.
             */
            private int printState;
            private String printedTime;
            private String promiseDate;
            private String promiseTime;
            /**
             * Kept as an opaque String; nothing in this class reads, splits or checks it.
             */
            private String pwpac;
            /**
             * realCost and realWeight sit beside estimateCost and estimateWeight as separate
             * fields; no code here compares estimate with actual.
             */
            private String realCost;
            private String realWeight;
            private String receiverAddress;
            private String receiverCity;
            private String receiverCityName;
            private String receiverCounty;
            private String receiverCountyName;
            private String receiverName;
            private String receiverPhone;
            /**
             * receiverProvince and receiverProvincee are two independent fields with their own
             * accessors, so writing one leaves the other untouched.
             */
            private String receiverProvince;
            /**
             * Each region has a code-style field and a matching Name field; nothing keeps the pair
             * consistent, so a caller that updates one must update the other itself.
             */
            private String receiverProvinceName;
            private String receiverProvincee;
            private String remark;
            /**
             * The send window's start and end are stored separately, and nothing checks that the
             * start comes before the end.
             */
            private String sendEndTime;
            private String sendStartTime;
            private String senderAddress;
            private String senderCity;
            private String senderCityName;
            private String senderCounty;
            private String senderCountyName;
            private String senderName;
            private String senderPhone;
            private String senderProvince;
            private String senderProvinceName;
            private String shipId;
            /**
             * Size is plain text, so a caller that needs a number must parse it and handle null or
             * malformed values.
             */
            private String size;

            public String getBranchName() {
                return branchName;
            }

            public String getCollectState() {
                return collectState;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getEstimateCost() {
                return estimateCost;
            }

            public String getEstimateWeight() {
                return estimateWeight;
            }

            public String getExclusiveId() {
                return exclusiveId;
            }

            public String getId() {
                return id;
            }

            public String getIsRealName() {
                return isRealName;
            }

            public String getItemType() {
                return itemType;
            }

            public String getItemTypeName() {
                return itemTypeName;
            }

            public String getMailType() {
                return mailType;
            }

            /**
             * Returns 0 when no cancel type was ever set.
             */
            public int getOrderCancelType() {
                return orderCancelType;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getOrderState() {
                return orderState;
            }

            public String getPosition() {
                return position;
            }

            /**
             * Returns 0 when no print state was ever set.
             */
            public int getPrintState() {
                return printState;
            }

            public String getPrintedTime() {
                return printedTime;
            }

            public String getPromiseDate() {
                return promiseDate;
            }

            public String getPromiseTime() {
                return promiseTime;
            }

            public String getPwpac() {
                return pwpac;
            }

            public String getRealCost() {
                return realCost;
            }

            public String getRealWeight() {
                return realWeight;
            }

            public String getReceiverAddress() {
                return receiverAddress;
            }

            public String getReceiverCity() {
                return receiverCity;
            }

            public String getReceiverCityName() {
                return receiverCityName;
            }

            public String getReceiverCounty() {
                return receiverCounty;
            }

            public String getReceiverCountyName() {
                return receiverCountyName;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public String getReceiverPhone() {
                return receiverPhone;
            }

            public String getReceiverProvince() {
                return receiverProvince;
            }

            public String getReceiverProvinceName() {
                return receiverProvinceName;
            }

            /**
             * Reads only receiverProvincee, never receiverProvince.
             */
            public String getReceiverProvincee() {
                return receiverProvincee;
            }

            public String getRemark() {
                return remark;
            }

            public String getSendEndTime() {
                return sendEndTime;
            }

            public String getSendStartTime() {
                return sendStartTime;
            }

            public String getSenderAddress() {
                return senderAddress;
            }

            public String getSenderCity() {
                return senderCity;
            }

            public String getSenderCityName() {
                return senderCityName;
            }

            public String getSenderCounty() {
                return senderCounty;
            }

            public String getSenderCountyName() {
                return senderCountyName;
            }

            public String getSenderName() {
                return senderName;
            }

            public String getSenderPhone() {
                return senderPhone;
            }

            public String getSenderProvince() {
                return senderProvince;
            }

            public String getSenderProvinceName() {
                return senderProvinceName;
            }

            public String getShipId() {
                return shipId;
            }

            public String getSize() {
                return size;
            }

            /**
             * Like every setter below, it stores the reference exactly as given, including null or
             * an empty string, with no trimming or validation.
             */
            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public void setCollectState(String collectState) {
                this.collectState = collectState;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCustomerId(String customerId) {
                this.customerId = customerId;
            }

            public void setEstimateCost(String estimateCost) {
                this.estimateCost = estimateCost;
            }

            public void setEstimateWeight(String estimateWeight) {
                this.estimateWeight = estimateWeight;
            }

            public void setExclusiveId(String exclusiveId) {
                this.exclusiveId = exclusiveId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsRealName(String isRealName) {
                this.isRealName = isRealName;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public void setItemTypeName(String itemTypeName) {
                this.itemTypeName = itemTypeName;
            }

            public void setMailType(String mailType) {
                this.mailType = mailType;
            }

            /**
             * Takes a primitive int, so a missing value cannot be passed in; callers wanting
             * "unset" get 0.
             */
            public void setOrderCancelType(int orderCancelType) {
                this.orderCancelType = orderCancelType;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOrderState(String orderState) {
                this.orderState = orderState;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setPrintState(int printState) {
                this.printState = printState;
            }

            public void setPrintedTime(String printedTime) {
                this.printedTime = printedTime;
            }

            public void setPromiseDate(String promiseDate) {
                this.promiseDate = promiseDate;
            }

            public void setPromiseTime(String promiseTime) {
                this.promiseTime = promiseTime;
            }

            public void setPwpac(String pwpac) {
                this.pwpac = pwpac;
            }

            public void setRealCost(String realCost) {
                this.realCost = realCost;
            }

            public void setRealWeight(String realWeight) {
                this.realWeight = realWeight;
            }

            public void setReceiverAddress(String receiverAddress) {
                this.receiverAddress = receiverAddress;
            }

            public void setReceiverCity(String receiverCity) {
                this.receiverCity = receiverCity;
            }

            public void setReceiverCityName(String receiverCityName) {
                this.receiverCityName = receiverCityName;
            }

            public void setReceiverCounty(String receiverCounty) {
                this.receiverCounty = receiverCounty;
            }

            public void setReceiverCountyName(String receiverCountyName) {
                this.receiverCountyName = receiverCountyName;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }

            public void setReceiverPhone(String receiverPhone) {
                this.receiverPhone = receiverPhone;
            }

            public void setReceiverProvince(String receiverProvince) {
                this.receiverProvince = receiverProvince;
            }

            public void setReceiverProvinceName(String receiverProvinceName) {
                this.receiverProvinceName = receiverProvinceName;
            }

            /**
             * Writes only receiverProvincee; receiverProvince keeps its own value.
             */
            public void setReceiverProvincee(String receiverProvincee) {
                this.receiverProvincee = receiverProvincee;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setSendEndTime(String sendEndTime) {
                this.sendEndTime = sendEndTime;
            }

            public void setSendStartTime(String sendStartTime) {
                this.sendStartTime = sendStartTime;
            }

            public void setSenderAddress(String senderAddress) {
                this.senderAddress = senderAddress;
            }

            public void setSenderCity(String senderCity) {
                this.senderCity = senderCity;
            }

            public void setSenderCityName(String senderCityName) {
                this.senderCityName = senderCityName;
            }

            public void setSenderCounty(String senderCounty) {
                this.senderCounty = senderCounty;
            }

            public void setSenderCountyName(String senderCountyName) {
                this.senderCountyName = senderCountyName;
            }

            public void setSenderName(String senderName) {
                this.senderName = senderName;
            }

            public void setSenderPhone(String senderPhone) {
                this.senderPhone = senderPhone;
            }

            public void setSenderProvince(String senderProvince) {
                this.senderProvince = senderProvince;
            }

            public void setSenderProvinceName(String senderProvinceName) {
                this.senderProvinceName = senderProvinceName;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setSize(String size) {
                this.size = size;
            }
        }
    }
}
