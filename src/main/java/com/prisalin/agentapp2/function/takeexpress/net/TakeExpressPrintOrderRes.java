/*
 * Describes a response payload as nested plain beans. The outer class binds ResponseBean's type
 * parameter to Response. Response carries an int code, a boolean result, two separate text fields
 * and a list of Data entries, and each Data entry holds its own id, status, message and one
 * PrintData record. PrintData puts order attributes and sender and receiver details into one
 * object, while OrderInfo and PlayerInfo hold those two groups of fields as separate records.
 * Every setter stores its argument exactly as given and every getter returns the stored field, so
 * nothing is converted, validated or derived, and nulls pass straight through.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Binds ResponseBean's type parameter to the nested Response, so any ResponseBean member declared
 * with that parameter is typed as Response in this class.
 */
public class TakeExpressPrintOrderRes extends ResponseBean<TakeExpressPrintOrderRes.Response> {

    /**
     * Declared static, so a Response can be created on its own, without an enclosing
     * TakeExpressPrintOrderRes instance.
     */
    public static class Response {
        /**
         * Primitive int with no initializer, so it reads 0 until setCode is called; a 0 cannot be
         * told apart from a code that was never supplied.
         */
        private int code;
        /**
         * Null until setData is called, so callers must check for null before looping over it; an
         * empty list and a missing list are different states.
         */
        private List<Data> data;
        /**
         * Independent of msg: neither setter touches the other field, so a reader that wants
         * whichever text was filled in has to check both.
         */
        private String message;
        private String msg;
        /**
         * Primitive boolean, so it defaults to false, and a Response whose flag was never set
         * reads the same as one that reports false.
         */
        private boolean result;

        /**
         * Returns the stored value with no link to result, so code and result are never checked
         * against each other and can disagree.
         */
        public int getCode() {
            return code;
        }

        /**
         * Returns the held list itself rather than a copy, so adding or removing entries through
         * the returned reference changes this Response.
         */
        public List<Data> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Stores the caller's list reference as is; passing null makes getData return null again.
         */
        public void setData(List<Data> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * One element of Response.data; each entry keeps its own id, status and msg, so entries in
         * the same list can carry different status and message values while sharing the outer code
         * and result.
         */
        public static class Data {

            private String id;
            private String msg;
            /**
             * A single record per entry, not a list; it stays null until setPrintData is called,
             * so code reading its fields must check it first.
             */
            private PrintData printData;
            /**
             * Per-entry int status, separate from Response.code; it defaults to 0 when never set.
             */
            private int status;

            public String getId() {
                return id;
            }

            public String getMsg() {
                return msg;
            }

            /**
             * Hands back the held PrintData object itself, so changing its fields through this
             * reference changes the entry.
             */
            public PrintData getPrintData() {
                return printData;
            }

            public int getStatus() {
                return status;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public void setPrintData(PrintData printData) {
                this.printData = printData;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Holds every order-side field of OrderInfo and every sender and receiver field of
             * PlayerInfo in one record. It replaces estimateCost and estimateWeight with the
             * String fields realCost and realWeight, and adds agentId, priceInsured, valueInsured,
             * senderBranch, typePri and typeZcw.
             */
            public static class PrintData {
                private String agentId;
                /**
                 * This and the other int fields here (deleteFlag, itemType, the state fields,
                 * mailType, orderCancelType, orderSource, payment) default to 0 when never set.
                 */
                private int collectState;
                private int deleteFlag;
                /**
                 * Cost and weight are kept as String, unlike OrderInfo's int estimateCost and
                 * estimateWeight, so no parsing or rounding happens here and text such as 12.5 is
                 * kept as written.
                 */
                private String realCost;
                private String realWeight;
                private String itemRemark;
                private int itemType;
                /**
                 * logisticState, orderState, collectState and printState are separate ints;
                 * nothing here keeps them consistent with one another.
                 */
                private int logisticState;
                private int mailType;
                private int orderCancelType;
                private int orderSource;
                private int orderState;
                private int payment;
                private String position;
                /**
                 * Both insured amounts are plain Strings, stored independently of each other and
                 * of realCost.
                 */
                private String priceInsured;
                private int printState;
                /**
                 * An opaque String; nothing in this class parses or checks its format.
                 */
                private String printTime;
                private String pwpac;
                private String receiverAddress;
                private String receiverCity;
                /**
                 * Each region appears twice, as receiverCity and receiverCityName, and likewise
                 * for county and province on both sides. Each pair is two separate fields, so
                 * setting one never updates the other and the two can disagree.
                 */
                private String receiverCityName;
                private String receiverCounty;
                private String receiverCountyName;
                private String receiverName;
                private String receiverPhone;
                private String receiverProvince;
                private String receiverProvinceName;
                private String remark;
                private String senderAddress;
                /**
                 * Present only on the sender side; no receiver field matches it, and PlayerInfo
                 * does not carry it.
                 */
                private String senderBranch;
                private String senderCity;
                private String senderCityName;
                private String senderCounty;
                private String senderCountyName;
                private String senderName;
                private String senderPhone;
                private String senderProvince;
                private String senderProvinceName;
                private String shipId;
                private String typePri;
                private String typeZcw;
                private String valueInsured;

                public String getAgentId() {
                    return agentId;
                }

                public int getCollectState() {
                    return collectState;
                }

                public int getDeleteFlag() {
                    return deleteFlag;
                }

                /**
                 * The accessor name differs from its field: it returns realCost. Under JavaBeans
                 * naming the property exposed through getters and setters is therefore
                 * estimateCost, while the field is realCost.
                 */
                public String getEstimateCost() {
                    return realCost;
                }

                /**
                 * Same split as getEstimateCost: reads the realWeight field.
                 */
                public String getEstimateWeight() {
                    return realWeight;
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

                public String getSenderBranch() {
                    return senderBranch;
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

                public String getTypePri() {
                    return typePri;
                }

                public String getTypeZcw() {
                    return typeZcw;
                }

                public String getValueInsured() {
                    return valueInsured;
                }

                /**
                 * Among the nested records, only PrintData has agentId; OrderInfo and PlayerInfo
                 * have no such field.
                 */
                public void setAgentId(String agentId) {
                    this.agentId = agentId;
                }

                public void setCollectState(int collectState) {
                    this.collectState = collectState;
                }

                public void setDeleteFlag(int deleteFlag) {
                    this.deleteFlag = deleteFlag;
                }

                /**
                 * Writes realCost. There is no setRealCost, so this is the only way to change that
                 * field from outside the class.
                 */
                public void setEstimateCost(String realCost) {
                    this.realCost = realCost;
                }

                /**
                 * Writes realWeight, paired with getEstimateWeight.
                 */
                public void setEstimateWeight(String realWeight) {
                    this.realWeight = realWeight;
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
                 * remark and itemRemark are two distinct fields; this setter leaves itemRemark
                 * unchanged.
                 */
                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setSenderAddress(String senderAddress) {
                    this.senderAddress = senderAddress;
                }

                public void setSenderBranch(String senderBranch) {
                    this.senderBranch = senderBranch;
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

                /**
                 * typePri and typeZcw are plain Strings stored as given; the class gives them no
                 * meaning and checks nothing about them.
                 */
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

            /**
             * Holds order-side attributes only, with no agentId and no address or contact data.
             * Its fields match PrintData's order fields, except that estimateCost and
             * estimateWeight are ints with their own names here and are not mapped to realCost and
             * realWeight.
             */
            public static class OrderInfo {
                private int collectState;
                private int deleteFlag;
                /**
                 * Held as int here but as String in PrintData, so copying between the two needs a
                 * parse, and a fractional value such as 12.5 cannot be held here.
                 */
                private int estimateCost;
                private int estimateWeight;
                private String itemRemark;
                private int itemType;
                private int logisticState;
                private int mailType;
                private int orderCancelType;
                private int orderSource;
                private int orderState;
                private int payment;
                private String position;
                private int printState;
                private String printTime;
                private String pwpac;
                private String remark;
                private String shipId;

                public int getCollectState() {
                    return collectState;
                }

                public int getDeleteFlag() {
                    return deleteFlag;
                }

                /**
                 * Unlike PrintData.getEstimateCost, this returns a field of the same name.
                 */
                public int getEstimateCost() {
                    return estimateCost;
                }

                public int getEstimateWeight() {
                    return estimateWeight;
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

                public String getPosition() {
                    return position;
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

                public String getRemark() {
                    return remark;
                }

                public String getShipId() {
                    return shipId;
                }

                public void setCollectState(int collectState) {
                    this.collectState = collectState;
                }

                public void setDeleteFlag(int deleteFlag) {
                    this.deleteFlag = deleteFlag;
                }

                public void setEstimateCost(int estimateCost) {
                    this.estimateCost = estimateCost;
                }

                public void setEstimateWeight(int estimateWeight) {
                    this.estimateWeight = estimateWeight;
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

                public void setPosition(String position) {
                    this.position = position;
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

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                /**
                 * shipId is a String in both OrderInfo and PrintData, so it can be copied between
                 * them directly, unlike the cost and weight fields.
                 */
                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }
            }

            /**
             * Holds only the sender and receiver address and contact fields, named as in PrintData
             * but without senderBranch; all are Strings and null until set.
             */
            public static class PlayerInfo {
                private String receiverAddress;
                private String receiverCity;
                private String receiverCityName;
                private String receiverCounty;
                private String receiverCountyName;
                private String receiverName;
                private String receiverPhone;
                private String receiverProvince;
                private String receiverProvinceName;
                private String senderAddress;
                private String senderCity;
                private String senderCityName;
                private String senderCounty;
                private String senderCountyName;
                private String senderName;
                private String senderPhone;
                private String senderProvince;
                private String senderProvinceName;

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

                /**
                 * Like every setter in this file, it stores the value as given with no trimming or
                 * validation, so empty strings and nulls pass through unchanged.
                 */
                public void setSenderProvinceName(String senderProvinceName) {
                    this.senderProvinceName = senderProvinceName;
                }
            }
        }

    }
}
