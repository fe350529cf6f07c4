/*
 * Describes a print-order reply as plain data. Response carries a numeric code, a message, a
 * boolean result flag and one DataBean with the order's sender, receiver, item, charge and time
 * details. Members are fields with get and set pairs and no logic, so unset values stay at Java
 * defaults: null for strings and objects, 0 for code and itemType, and false for result.
 */
package com.prisalin.agentapp2.common.print.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class PrintOrderRes extends ResponseBean<PrintOrderRes.Response> {

    public static class Response {

        /**
         * Stays 0 when the reply omits it, so 0 cannot be told apart from a missing code.
         */
        private int code;
        /**
         * May be null when the reply has no data object, so check it before reading any order
         * detail.
         */
        private DataBean data;
        private String message;
        /**
         * Boolean, unlike the String result inside DataBean; the two are separate fields.
         */
        private boolean result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * The boolean accessor uses the is prefix, so there is no getResult on Response.
         */
        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Nearly every field is a String, including amounts, weight, size and volume, so callers
         * parse them before doing arithmetic. A value such as "12.50" in realCost needs converting
         * first. Only itemType is an int.
         */
        public static class DataBean {

            private String createTime;
            private String itemRemark;
            /**
             * The numeric item type, with its readable label kept separately in itemTypeName.
             */
            private int itemType;
            private String itemTypeName;
            private String orderId;
            private String position;
            private String priceInsured;
            /**
             * Read and written through getPrintedTime and setPrintedTime, whose names differ from
             * this field.
             */
            private String printTime;
            private String pwpac;
            /**
             * Kept as text and not parsed here, so a malformed value shows up only in the caller's
             * own parsing.
             */
            private String realCost;
            private String realWeight;
            private String receiverAddress;
            private String receiverCityName;
            private String receiverCountyName;
            private String receiverName;
            private String receiverPhone;
            private String receiverProvinceName;
            private String remark;
            /**
             * A String, unlike the boolean result on Response.
             */
            private String result;
            private String senderAddress;
            /**
             * Exposed only as getBranchName and setBranchName, so no accessor carries the
             * senderBranch name.
             */
            private String senderBranch;
            private String senderCityName;
            private String senderCountyName;
            private String senderName;
            private String senderPhone;
            private String senderProvinceName;
            private String shipId;
            private String size;
            private String typePri;
            private String typeZcw;
            private String valueInsured;
            private String volume;

            /**
             * Returns senderBranch, the sender-side branch field.
             */
            public String getBranchName() {
                return senderBranch;
            }

            /**
             * Writes senderBranch, so setting a branch name changes the sender branch.
             */
            public void setBranchName(String senderBranch) {
                this.senderBranch = senderBranch;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getItemRemark() {
                return itemRemark;
            }

            public void setItemRemark(String itemRemark) {
                this.itemRemark = itemRemark;
            }

            /**
             * Returns 0 when the reply has no item type, and that looks the same as a real type 0.
             */
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getItemTypeName() {
                return itemTypeName;
            }

            public void setItemTypeName(String itemTypeName) {
                this.itemTypeName = itemTypeName;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getPriceInsured() {
                return priceInsured;
            }

            public void setPriceInsured(String priceInsured) {
                this.priceInsured = priceInsured;
            }

            /**
             * Returns the printTime field.
             */
            public String getPrintedTime() {
                return printTime;
            }

            /**
             * Writes the printTime field.
             */
            public void setPrintedTime(String printTime) {
                this.printTime = printTime;
            }

            public String getPwpac() {
                return pwpac;
            }

            public void setPwpac(String pwpac) {
                this.pwpac = pwpac;
            }

            public String getRealCost() {
                return realCost;
            }

            public void setRealCost(String realCost) {
                this.realCost = realCost;
            }

            public String getRealWeight() {
                return realWeight;
            }

            public void setRealWeight(String realWeight) {
                this.realWeight = realWeight;
            }

            public String getReceiverAddress() {
                return receiverAddress;
            }

            public void setReceiverAddress(String receiverAddress) {
                this.receiverAddress = receiverAddress;
            }

            public String getReceiverCityName() {
                return receiverCityName;
            }

            public void setReceiverCityName(String receiverCityName) {
                this.receiverCityName = receiverCityName;
            }

            public String getReceiverCountyName() {
                return receiverCountyName;
            }

            public void setReceiverCountyName(String receiverCountyName) {
                this.receiverCountyName = receiverCountyName;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }

            public String getReceiverPhone() {
                return receiverPhone;
            }

            public void setReceiverPhone(String receiverPhone) {
                this.receiverPhone = receiverPhone;
            }

            public String getReceiverProvinceName() {
                return receiverProvinceName;
            }

            public void setReceiverProvinceName(String receiverProvinceName) {
                this.receiverProvinceName = receiverProvinceName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * Returns the String result of the order data, not the boolean result of the outer
             * Response.
             */
            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getSenderAddress() {
                return senderAddress;
            }

            public void setSenderAddress(String senderAddress) {
                this.senderAddress = senderAddress;
            }

            public String getSenderCityName() {
                return senderCityName;
            }

            public void setSenderCityName(String senderCityName) {
                this.senderCityName = senderCityName;
            }

            public String getSenderCountyName() {
                return senderCountyName;
            }

            public void setSenderCountyName(String senderCountyName) {
                this.senderCountyName = senderCountyName;
            }

            public String getSenderName() {
                return senderName;
            }

            public void setSenderName(String senderName) {
                this.senderName = senderName;
            }

            public String getSenderPhone() {
                return senderPhone;
            }

            public void setSenderPhone(String senderPhone) {
                this.senderPhone = senderPhone;
            }

            public String getSenderProvinceName() {
                return senderProvinceName;
            }

            public void setSenderProvinceName(String senderProvinceName) {
                this.senderProvinceName = senderProvinceName;
            }

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            /**
             * Size is text, with no unit or format checked here.
             */
            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getTypePri() {
                return typePri;
            }

            public void setTypePri(String typePri) {
                this.typePri = typePri;
            }

            public String getTypeZcw() {
                return typeZcw;
            }

            public void setTypeZcw(String typeZcw) {
                this.typeZcw = typeZcw;
            }

            public String getValueInsured() {
                return valueInsured;
            }

            public void setValueInsured(String valueInsured) {
                this.valueInsured = valueInsured;
            }

            /**
             * Volume is text like the other measures and must be parsed before any calculation.
             */
            public String getVolume() {
                return volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }
        }
    }
}
