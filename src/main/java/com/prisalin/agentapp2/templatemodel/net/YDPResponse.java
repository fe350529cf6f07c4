/*
 * Models a server reply as plain serializable beans: an outer envelope with cipher flag, response
 * time, message, error code and success flag, a BodyBean with a numeric code, remark, result flag
 * and a list of DataBean entries, and each DataBean describing one order with sender and receiver
 * names, phones, addresses, area codes and coordinates, cargo, fees, distances and timing fields.
 * The classes hold values only; nothing here checks, converts or links the fields, so callers
 * decide how success, result and code relate.
 */
package com.prisalin.agentapp2.templatemodel.net;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; changing fields here
 * or in the nested classes makes instances serialized before the change fail to deserialize.
 */
public class YDPResponse implements Serializable {

    /**
     * Kept as a String, not a boolean, so callers compare its text rather than testing it
     * directly; null when never set.
     */
    private String isCipher;
    private String res_time;
    private String msg;
    /**
     * Null until setBody is called, so code reaching into getBody().getData() must check each
     * level first.
     */
    private BodyBean body;
    /**
     * A String, while BodyBean.code is an int; the two codes are stored separately and nothing
     * here maps one to the other.
     */
    private String errorcode;
    /**
     * A primitive boolean defaults to false, so an envelope built without setSuccess reads as
     * unsuccessful.
     */
    private boolean success;

    public String getIsCipher() {
        return isCipher;
    }

    public void setIsCipher(String isCipher) {
        this.isCipher = isCipher;
    }

    public String getRes_time() {
        return res_time;
    }

    public void setRes_time(String res_time) {
        this.res_time = res_time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored reference itself; changes made through it show up in this response.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Serializable because serializing the outer response also writes body; a non-serializable
     * BodyBean would make that throw NotSerializableException.
     */
    public static class BodyBean implements Serializable {
        /**
         * Defaults to 0 when never set, which cannot be told apart from an explicit code of 0.
         */
        private int code;
        /**
         * Serialization writes this list and each element, so the List implementation put here
         * must itself be serializable, as ArrayList is.
         */
        private List<DataBean> data;
        private String remark;
        /**
         * Separate from the envelope's success flag; the two are stored independently and may
         * disagree.
         */
        private boolean result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Returns the list held in the field, or null if setData was never called; adding or
         * removing through it changes this body.
         */
        public List<DataBean> getData() {
            return data;
        }

        /**
         * Stores the given list without copying, so later changes by the caller remain visible
         * here.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * One entry of BodyBean.data, serializable for the same reason as BodyBean, since each
         * list element is written when a response is serialized.
         */
        public static class DataBean implements Serializable {

            /**
             * Every int field in this class defaults to 0 when never set, so a 0 for counts, fees,
             * distances, flags or leftTime may mean either a real zero or an absent value.
             */
            private int totalOrder;
            /**
             * Fields typed Object accept any value, but serializing the response throws
             * NotSerializableException unless the value stored at runtime is serializable or null.
             */
            private Object buyingPatterns;
            private String receiveAdcode;
            private String orderTime;
            private String receiveAddress;
            private int isTimely;
            private int reciveDistance;
            private String allowanceType;
            private Object predictPrice;
            private Object discount;
            private Object re3;
            private Object re2;
            private Object re1;
            private int isSingle;
            /**
             * String fields default to null, not the empty string, when never set.
             */
            private String sendName;
            private String id;
            private String remark;
            private String sendHashcode;
            private int deliveryFee;
            private String receiveName;
            private String receivePhone;
            private Object serialNumber;
            private int leftTime;
            private String thirdId;
            private String unitId;
            /**
             * Coordinates are doubles defaulting to 0.0, so a missing sender or receiver position
             * reads as latitude 0, longitude 0 rather than as absent.
             */
            private double sendLatitude;
            private String sendAddress;
            private int orderSource;
            private int tips;
            private String shopId;
            private int cargoAmount;
            private double receiveLongitude;
            private double sendLongitude;
            private String sendPhone;
            private int cargoWeight;
            private double receiveLatitude;
            private Object cargoInfo;
            private int orderType;
            /**
             * Both estimate times are kept as raw strings, as is orderTime; no parsing or format
             * check happens here.
             */
            private String etArriveTime;
            private String etStartTime;
            private String sendAdcode;
            private int sendDistance;

            public int getTotalOrder() {
                return totalOrder;
            }

            public void setTotalOrder(int totalOrder) {
                this.totalOrder = totalOrder;
            }

            /**
             * Returns Object, so callers must test and cast the value themselves; a wrong cast
             * fails with ClassCastException at the call site.
             */
            public Object getBuyingPatterns() {
                return buyingPatterns;
            }

            public void setBuyingPatterns(Object buyingPatterns) {
                this.buyingPatterns = buyingPatterns;
            }

            public String getReceiveAdcode() {
                return receiveAdcode;
            }

            public void setReceiveAdcode(String receiveAdcode) {
                this.receiveAdcode = receiveAdcode;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(String orderTime) {
                this.orderTime = orderTime;
            }

            public String getReceiveAddress() {
                return receiveAddress;
            }

            public void setReceiveAddress(String receiveAddress) {
                this.receiveAddress = receiveAddress;
            }

            /**
             * isTimely and isSingle are ints rather than booleans, so any value, not just 0 and 1,
             * can be stored.
             */
            public int getIsTimely() {
                return isTimely;
            }

            public void setIsTimely(int isTimely) {
                this.isTimely = isTimely;
            }

            public int getReciveDistance() {
                return reciveDistance;
            }

            public void setReciveDistance(int reciveDistance) {
                this.reciveDistance = reciveDistance;
            }

            public String getAllowanceType() {
                return allowanceType;
            }

            public void setAllowanceType(String allowanceType) {
                this.allowanceType = allowanceType;
            }

            /**
             * Although named as a price, predictPrice is untyped, so callers cannot do arithmetic
             * on it without casting to a numeric type first.
             */
            public Object getPredictPrice() {
                return predictPrice;
            }

            public void setPredictPrice(Object predictPrice) {
                this.predictPrice = predictPrice;
            }

            public Object getDiscount() {
                return discount;
            }

            public void setDiscount(Object discount) {
                this.discount = discount;
            }

            public Object getRe3() {
                return re3;
            }

            public void setRe3(Object re3) {
                this.re3 = re3;
            }

            public Object getRe2() {
                return re2;
            }

            public void setRe2(Object re2) {
                this.re2 = re2;
            }

            public Object getRe1() {
                return re1;
            }

            public void setRe1(Object re1) {
                this.re1 = re1;
            }

            public int getIsSingle() {
                return isSingle;
            }

            public void setIsSingle(int isSingle) {
                this.isSingle = isSingle;
            }

            public String getSendName() {
                return sendName;
            }

            public void setSendName(String sendName) {
                this.sendName = sendName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSendHashcode() {
                return sendHashcode;
            }

            public void setSendHashcode(String sendHashcode) {
                this.sendHashcode = sendHashcode;
            }

            /**
             * deliveryFee and tips are ints, so they hold whole numbers only, unlike the untyped
             * predictPrice and discount.
             */
            public int getDeliveryFee() {
                return deliveryFee;
            }

            public void setDeliveryFee(int deliveryFee) {
                this.deliveryFee = deliveryFee;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public void setReceiveName(String receiveName) {
                this.receiveName = receiveName;
            }

            public String getReceivePhone() {
                return receivePhone;
            }

            public void setReceivePhone(String receivePhone) {
                this.receivePhone = receivePhone;
            }

            /**
             * Untyped like cargoInfo; a caller reading either must check for null before casting.
             */
            public Object getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(Object serialNumber) {
                this.serialNumber = serialNumber;
            }

            public int getLeftTime() {
                return leftTime;
            }

            public void setLeftTime(int leftTime) {
                this.leftTime = leftTime;
            }

            public String getThirdId() {
                return thirdId;
            }

            public void setThirdId(String thirdId) {
                this.thirdId = thirdId;
            }

            public String getUnitId() {
                return unitId;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            /**
             * sendLatitude pairs with sendLongitude, declared apart from it among the fields; keep
             * the pair consistent when setting either.
             */
            public double getSendLatitude() {
                return sendLatitude;
            }

            public void setSendLatitude(double sendLatitude) {
                this.sendLatitude = sendLatitude;
            }

            public String getSendAddress() {
                return sendAddress;
            }

            public void setSendAddress(String sendAddress) {
                this.sendAddress = sendAddress;
            }

            public int getOrderSource() {
                return orderSource;
            }

            public void setOrderSource(int orderSource) {
                this.orderSource = orderSource;
            }

            public int getTips() {
                return tips;
            }

            public void setTips(int tips) {
                this.tips = tips;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public int getCargoAmount() {
                return cargoAmount;
            }

            public void setCargoAmount(int cargoAmount) {
                this.cargoAmount = cargoAmount;
            }

            public double getReceiveLongitude() {
                return receiveLongitude;
            }

            public void setReceiveLongitude(double receiveLongitude) {
                this.receiveLongitude = receiveLongitude;
            }

            public double getSendLongitude() {
                return sendLongitude;
            }

            public void setSendLongitude(double sendLongitude) {
                this.sendLongitude = sendLongitude;
            }

            public String getSendPhone() {
                return sendPhone;
            }

            public void setSendPhone(String sendPhone) {
                this.sendPhone = sendPhone;
            }

            public int getCargoWeight() {
                return cargoWeight;
            }

            public void setCargoWeight(int cargoWeight) {
                this.cargoWeight = cargoWeight;
            }

            public double getReceiveLatitude() {
                return receiveLatitude;
            }

            public void setReceiveLatitude(double receiveLatitude) {
                this.receiveLatitude = receiveLatitude;
            }

            /**
             * Returns whatever object was stored, possibly null; no structure is imposed on cargo
             * details here.
             */
            public Object getCargoInfo() {
                return cargoInfo;
            }

            public void setCargoInfo(Object cargoInfo) {
                this.cargoInfo = cargoInfo;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public String getEtArriveTime() {
                return etArriveTime;
            }

            public void setEtArriveTime(String etArriveTime) {
                this.etArriveTime = etArriveTime;
            }

            public String getEtStartTime() {
                return etStartTime;
            }

            public void setEtStartTime(String etStartTime) {
                this.etStartTime = etStartTime;
            }

            public String getSendAdcode() {
                return sendAdcode;
            }

            public void setSendAdcode(String sendAdcode) {
                this.sendAdcode = sendAdcode;
            }

            /**
             * The class fixes no unit for sendDistance or reciveDistance; they are plain ints
             * stored and returned as given.
             */
            public int getSendDistance() {
                return sendDistance;
            }

            public void setSendDistance(int sendDistance) {
                this.sendDistance = sendDistance;
            }
        }
    }
}
