/*
 * Body of the order-placing call. The caller fills the nested Request with point and branch
 * identity, sender and receiver addresses, item details, salesman details, insurance values and
 * two picture fields, and RequestBean carries it. Nearly every field has only a setter; itemRemark
 * and itemType alone also have getters, so they are the only values other code can read back from
 * a built Request. No setter checks, trims or converts its argument.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the MailOrderPc call: the nested Request is the body that RequestBean carries.
 */
public class MailOrderPcReq extends RequestBean<MailOrderPcReq.Request> {
    public static class Request {
        /**
         * agentId and agentName, and branchId and branchName, come as id-and-name pairs set
         * separately, so nothing keeps a name in step with its id.
         */
        private String agentId;
        private String agentName;
        private String branchId;
        private String branchName;
        /**
         * The estimated cost is a String, not a number, so no rounding or parsing happens here;
         * the field holds whatever text the caller formats.
         */
        private String estimateCost;
        private String itemRemark;
        /**
         * The only int field. Left unset it reads 0, which getItemType returns as is, so a caller
         * cannot tell an unset type from a real code 0.
         */
        private int itemType;
        /**
         * Weight is a String as well, so "1.5" stays exactly that text.
         */
        private String realWeight;
        /**
         * Receiver address parts come as code and Name pairs for province, city and county, plus
         * the free address line, and each is set on its own.
         */
        private String receiverAddress;
        private String receiverCity;
        private String receiverCityName;
        private String receiverCounty;
        private String receiverCountyName;
        private String receiverProvince;
        private String receiverProvinceName;
        private String receiverName;
        private String receiverPhone;
        private String remark;
        /**
         * Salesman id, name and phone are three independent fields; setting one does not fill the
         * others.
         */
        private String salesmanId;
        private String salesmanName;
        private String salesmanPhone;
        /**
         * Sender fields mirror the receiver set field for field, each a String left null until its
         * setter runs.
         */
        private String senderAddress;
        private String senderCity;
        private String senderCityName;
        private String senderCountyName;
        private String senderCounty;
        private String senderProvince;
        private String senderProvinceName;
        private String senderName;
        private String senderPhone;
        /**
         * size, mailType and orderCode are plain Strings whose allowed values are not checked
         * here.
         */
        private String size;
        private String mailType;
        private String orderCode;
        private String agreementId;
        /**
         * typeInsured, valueInsured and priceInsured are three separate Strings. Setting a value
         * without a type, or a price without a value, is not prevented here.
         */
        private String typeInsured;
        private String valueInsured;
        private String priceInsured;
        /**
         * A String, not a boolean, so its text form is whatever the caller passes.
         */
        private String isIncrement;
        private String typePri;
        private String typeZcw;
        /**
         * picture1 and picture2 are Strings, so a picture must already be in text form when it is
         * set.
         */
        private String picture1;
        private String picture2;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setEstimateCost(String estimateCost) {
            this.estimateCost = estimateCost;
        }


        public String getItemRemark() {

            return itemRemark;

        }


        public int getItemType() {

            return itemType;

        }

        public void setItemRemark(String itemRemark) {
            this.itemRemark = itemRemark;
        }

        /**
         * Takes an int directly, so a code taken from a String list such as the one in
         * GetIdTypeRes must be parsed first; the item type choices in GetOrderTypeRes already
         * carry int codes.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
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

        public void setReceiverProvince(String receiverProvince) {
            this.receiverProvince = receiverProvince;
        }

        public void setReceiverProvinceName(String receiverProvinceName) {
            this.receiverProvinceName = receiverProvinceName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSalesmanId(String salesmanId) {
            this.salesmanId = salesmanId;
        }

        public void setSalesmanName(String salesmanName) {
            this.salesmanName = salesmanName;
        }

        public void setSalesmanPhone(String salesmanPhone) {
            this.salesmanPhone = salesmanPhone;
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

        public void setSenderCountyName(String senderCountyName) {
            this.senderCountyName = senderCountyName;
        }

        public void setSenderCounty(String senderCounty) {
            this.senderCounty = senderCounty;
        }

        public void setSenderProvince(String senderProvince) {
            this.senderProvince = senderProvince;
        }

        public void setSenderProvinceName(String senderProvinceName) {
            this.senderProvinceName = senderProvinceName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public void setSenderPhone(String senderPhone) {
            this.senderPhone = senderPhone;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setMailType(String mailType) {
            this.mailType = mailType;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setAgreementId(String agreementId) {
            this.agreementId = agreementId;
        }

        public void setTypeInsured(String typeInsured) {
            this.typeInsured = typeInsured;
        }

        public void setValueInsured(String valueInsured) {
            this.valueInsured = valueInsured;
        }

        public void setPriceInsured(String priceInsured) {
            this.priceInsured = priceInsured;
        }

        public void setIsIncrement(String isIncrement) {
            this.isIncrement = isIncrement;
        }

        public void setTypePri(String typePri) {
            this.typePri = typePri;
        }

        public void setTypeZcw(String typeZcw) {
            this.typeZcw = typeZcw;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }
    }
}
