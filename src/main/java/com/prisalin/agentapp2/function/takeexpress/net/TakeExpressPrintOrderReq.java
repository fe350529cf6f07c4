package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Print request holding top-level agent, branch, customer and salesman details plus a list of
 * DataInfo entries, one per order record.
 */
public class TakeExpressPrintOrderReq extends RequestBean<TakeExpressPrintOrderReq.Request> {

    public static class Request {

        private String agentId;
        private String agentName;
        /**
         * The field is named branchCode, but its accessors are getBranchId and setBranchId. A
         * serializer that reads fields sends the value under branchCode, while one that reads
         * getters sends it under branchId. Renaming either side changes the key that goes out.
         */
        private String branchCode;
        private String branchName;
        private String customerId;
        /**
         * This top-level id is separate from the id inside each DataInfo entry; nothing links the
         * two.
         */
        private String id;
        private String salesmanId;
        private String salesmanName;
        private String salesmanPhone;
        /**
         * The list is held by reference and not copied. Null or empty lists are not rejected, and
         * duplicate entries are kept.
         */
        private List<DataInfo> datas;

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        /**
         * Returns the branchCode field; there is no branchId field.
         */
        public String getBranchId() {
            return branchCode;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getCustomerId() {
            return customerId;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it modifies the request.
         */
        public List<DataInfo> getDatas() {
            return datas;
        }

        public String getId() {
            return id;
        }

        public String getSalesmanId() {
            return salesmanId;
        }

        public String getSalesmanName() {
            return salesmanName;
        }

        public String getSalesmanPhone() {
            return salesmanPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        /**
         * Writes branchCode. Code that sets the branch through this method and reads the field by
         * name will find it under branchCode.
         */
        public void setBranchId(String branchCode) {
            this.branchCode = branchCode;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setDatas(List<DataInfo> datas) {
            this.datas = datas;
        }

        public void setId(String id) {
            this.id = id;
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

        /**
         * One order's full record. Salesman fields repeat here for each order, so an entry can
         * name a different salesman than the Request holding it; nothing here keeps them equal.
         */
        public static class DataInfo{

            private String agreementId;
            /**
             * All state, type, source and payment codes are ints. Unset, they read 0, so 0 cannot
             * be told apart from a missing value. The codes themselves are not defined in this
             * class.
             */
            private int collectState;
            /**
             * Estimated cost and weight, real cost and weight, and the insured amounts are all
             * Strings. Parsing, units and rounding are left to whoever reads them, and empty or
             * non-numeric text passes straight through.
             */
            private String estimateCost;
            private String estimateWeight;
            private String id;
            /**
             * isIncrement is a String flag, unlike the boxed Integer removeIncrement in
             * ShipIdReq.PrintParamBean. Nothing here converts between the two.
             */
            private String isIncrement;
            private String itemRemark;
            private int itemType;
            private int logisticState;
            private int mailType;
            private int orderCancelType;
            private int orderSource;
            private int orderState;
            private int payment;
            /**
             * picture1 and picture2 hold whatever text the caller sets; no format is checked.
             */
            private String picture1;
            private String picture2;
            private String position;
            private String priceInsured;
            private int printState;
            /**
             * printTime is a String, and its format is not fixed here.
             */
            private String printTime;
            private String pwpac;
            private String realCost;
            private String realWeight;
            private String receiverAddress;
            /**
             * Each region appears twice, as a code field and a matching Name field, such as
             * receiverCity and receiverCityName. Nothing here keeps a code and its name consistent
             * with each other.
             */
            private String receiverCity;
            private String receiverCityName;
            private String receiverCounty;
            private String receiverCountyName;
            private String receiverName;
            private String receiverPhone;
            private String receiverProvince;
            private String receiverProvinceName;
            private String remark;
            private String salesmanId;
            private String salesmanName;
            private String salesmanPhone;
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
             * typeInsured, typePri and typeZcw are Strings whose accepted values are not defined
             * here, and they stay null if never set.
             */
            private String typeInsured;
            private String typePri;
            private String typeZcw;
            private String valueInsured;

            public String getAgreementId() {
                return agreementId;
            }

            public int getCollectState() {
                return collectState;
            }

            public String getEstimateCost() {
                return estimateCost;
            }

            public String getEstimateWeight() {
                return estimateWeight;
            }

            public String getId() {
                return id;
            }

            public String getIsIncrement() {
                return isIncrement;
            }

            public String getItemRemark() {
                return itemRemark;
            }

            public int getItemType() {
                return itemType;
            }

            public int getLogisticState() {
                return logisticState;
            }

            public int getMailType() {
                return mailType;
            }

            public int getOrderCancelType() {
                return orderCancelType;
            }

            public int getOrderSource() {
                return orderSource;
            }

            public int getOrderState() {
                return orderState;
            }

            public int getPayment() {
                return payment;
            }

            public String getPicture1() {
                return picture1;
            }

            public String getPicture2() {
                return picture2;
            }

            public String getPosition() {
                return position;
            }

            public String getPriceInsured() {
                return priceInsured;
            }

            public int getPrintState() {
                return printState;
            }

            public String getPrintTime() {
                return printTime;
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

            public String getRemark() {
                return remark;
            }

            public String getSalesmanId() {
                return salesmanId;
            }

            public String getSalesmanName() {
                return salesmanName;
            }

            public String getSalesmanPhone() {
                return salesmanPhone;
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

            public String getTypeInsured() {
                return typeInsured;
            }

            public String getTypePri() {
                return typePri;
            }

            public String getTypeZcw() {
                return typeZcw;
            }

            public String getValueInsured() {
                return valueInsured;
            }

            public void setAgreementId(String agreementId) {
                this.agreementId = agreementId;
            }

            public void setCollectState(int collectState) {
                this.collectState = collectState;
            }

            public void setEstimateCost(String estimateCost) {
                this.estimateCost = estimateCost;
            }

            public void setEstimateWeight(String estimateWeight) {
                this.estimateWeight = estimateWeight;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsIncrement(String isIncrement) {
                this.isIncrement = isIncrement;
            }

            public void setItemRemark(String itemRemark) {
                this.itemRemark = itemRemark;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setLogisticState(int logisticState) {
                this.logisticState = logisticState;
            }

            public void setMailType(int mailType) {
                this.mailType = mailType;
            }

            public void setOrderCancelType(int orderCancelType) {
                this.orderCancelType = orderCancelType;
            }

            public void setOrderSource(int orderSource) {
                this.orderSource = orderSource;
            }

            public void setOrderState(int orderState) {
                this.orderState = orderState;
            }

            public void setPayment(int payment) {
                this.payment = payment;
            }

            public void setPicture1(String picture1) {
                this.picture1 = picture1;
            }

            public void setPicture2(String picture2) {
                this.picture2 = picture2;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setPriceInsured(String priceInsured) {
                this.priceInsured = priceInsured;
            }

            public void setPrintState(int printState) {
                this.printState = printState;
            }

            public void setPrintTime(String printTime) {
                this.printTime = printTime;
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

            public void setTypeInsured(String typeInsured) {
                this.typeInsured = typeInsured;
            }

            public void setTypePri(String typePri) {
                this.typePri = typePri;
            }

            public void setTypeZcw(String typeZcw) {
                this.typeZcw = typeZcw;
            }

            public void setValueInsured(String valueInsured) {
                this.valueInsured = valueInsured;
            }
        }


    }
}
