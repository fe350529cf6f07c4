/*
 * Models the reply to an order lookup as a RequestBean's counterpart, a ResponseBean typed on the
 * nested Response. That Response holds a status envelope of code, message and result, plus one
 * Data object that describes a single order with its sender, receiver, item and estimate fields. A
 * reader goes from getData() to the Data getters, so a null data stops that path before any order
 * field can be read.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class GetOrderInfoByZJMRes extends ResponseBean<GetOrderInfoByZJMRes.Response> {
    /**
     * Envelope shared in shape with the other responses here: an int code, a Data payload, a
     * message and a boolean result.
     */
    public static class Response {
        /**
         * code is a primitive int and result is a primitive boolean. If never set they read as 0
         * and false, so an unset result looks the same as a failed one.
         */
        private int code;
        /**
         * data stays null unless setData is called. Check it before chaining, as in
         * getData().getOrderCode(), or that call throws a NullPointerException.
         */
        private Data data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public Data getData() {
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

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Flat description of one order. Apart from the int itemType, every field is a String and
         * is stored without parsing.
         */
        public static class Data {
            /**
             * createTime is kept as text. Any date arithmetic needs an explicit parse in a format
             * the caller chooses.
             */
            private String createTime;
            /**
             * estimateCost and estimateWeight are Strings. Adding a cost of "12.50" to another
             * needs a parse such as new BigDecimal("12.50"), and a null or empty value makes that
             * parse throw.
             */
            private String estimateCost;
            private String estimateWeight;
            private String itemRemark;
            /**
             * itemType is an int that defaults to 0, so an unset type cannot be told apart from a
             * type whose value is 0.
             */
            private int itemType;
            /**
             * orderCode and orderNo are separate fields with no link between them, so reading one
             * tells nothing about the other.
             */
            private String orderCode;
            private String orderNo;
            private String realnameStatus;
            /**
             * The receiver's location is stored at three levels, province, city and county. Each
             * level comes as a pair, for example receiverCity and receiverCityName, whose two
             * fields are set independently. Updating one does not change the other.
             */
            private String receiverAddress;
            private String receiverCity;
            private String receiverCityName;
            private String receiverCounty;
            private String receiverCountyName;
            private String receiverName;
            private String receiverPhone;
            private String receiverProvince;
            private String receiverProvinceName;
            private String remark;
            /**
             * The sender fields mirror the receiver fields exactly: address, name, phone and the
             * same three province, city and county pairs. Code that handles one party can follow
             * the same field order for the other.
             */
            private String senderAddress;
            private String senderCity;
            private String senderCityName;
            private String senderCounty;
            private String senderCountyName;
            private String senderName;
            private String senderPhone;
            private String senderProvince;
            private String senderProvinceName;

            /**
             * The getters return the stored references directly, so a field never set comes back
             * as null, except getItemType, which returns 0.
             */
            public String getCreateTime() {
                return createTime;
            }

            public String getEstimateCost() {
                return estimateCost;
            }

            public String getEstimateWeight() {
                return estimateWeight;
            }

            public String getItemRemark() {
                return itemRemark;
            }

            public int getItemType() {
                return itemType;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getRealnameStatus() {
                return realnameStatus;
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

            public String getRemark() {
                return remark;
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

            /**
             * The setters match the getters one to one and store each value without conversion or
             * checks.
             */
            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setEstimateCost(String estimateCost) {
                this.estimateCost = estimateCost;
            }

            public void setEstimateWeight(String estimateWeight) {
                this.estimateWeight = estimateWeight;
            }

            public void setItemRemark(String itemRemark) {
                this.itemRemark = itemRemark;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setRealnameStatus(String realnameStatus) {
                this.realnameStatus = realnameStatus;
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

            public void setRemark(String remark) {
                this.remark = remark;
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
        }
    }
}
