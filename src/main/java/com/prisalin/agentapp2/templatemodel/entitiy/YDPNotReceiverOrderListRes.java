/*
 * Holds a typed server reply whose payload is a list of order records. The outer class binds
 * ResponseBean to the nested Response, which carries a result flag, a code, a remark and a list of
 * DataBean rows. Response can be passed between Android components as a Parcelable, so its parcel
 * constructor and writeToParcel must agree field by field and in the same order: result, code,
 * remark, then data. DataBean rows travel inside that parcel as Serializable values, so every
 * value they hold must be serializable at that moment. Every member is a plain field with a getter
 * and setter and no validation, so defaults and nulls pass through unchanged.
 */
package com.prisalin.agentapp2.templatemodel.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 运单未接单订单列表接口
 */

public class YDPNotReceiverOrderListRes extends ResponseBean<YDPNotReceiverOrderListRes.Response> {
    /**
     * Reply body. A new instance has result false, code 0, and null remark and data until setters
     * or unparceling fill them.
     */
    public static class Response implements Parcelable {

        private boolean result;
        private int code;
        private String remark;
        private List<DataBean> data;

        public Response() {
        }

        /**
         * Rebuilds a Response from a parcel written by writeToParcel. A parcel has no field names,
         * so the reads must follow the exact order of the writes; a reordered read would pull the
         * wrong bytes into each field.
         */
        protected Response(Parcel in) {
            // The flag is stored as one byte, 1 for true and 0 for false. Any nonzero byte reads
            // back as true.
            result = in.readByte() != 0;
            code = in.readInt();
            remark = in.readString();
            // readList appends into an existing list, so a fresh list is created first. If the
            // writer held a null list, the stored length is -1 and no items are read, so data
            // comes back as an empty list rather than null.
            data = new ArrayList<>();
            // The DataBean class loader lets the parcel resolve the element class when the
            // serialized rows are read back.
            in.readList(data, DataBean.class.getClassLoader());
        }

        /**
         * Parcelable requires this field: the Android framework calls createFromParcel to rebuild
         * a Response and newArray to allocate arrays of them.
         */
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel in) {
                return new Response(in);
            }

            @Override
            public Response[] newArray(int size) {
                // Returns an array of the requested length whose slots are all null.
                return new Response[size];
            }
        };

        /**
         * Returns the code exactly as stored; nothing here checks or maps its value.
         */
        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
            // Returns the live list, not a copy, so changes made by the caller show up in this
            // Response and in any later parcel.
            return data;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * The boolean accessor uses the is prefix, so bean-style tools see it as the property
         * result.
         */
        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Stores the caller's list itself, so later edits to that list change this Response. Null
         * is allowed and arrives as an empty list after a parcel round trip.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the boolean as a byte because the read side decodes it with readByte.
            // Changing either side alone breaks the match.
            dest.writeByte((byte) (result ? 1 : 0));
            dest.writeInt(code);
            dest.writeString(remark);
            // Each DataBean is written as a Serializable value. This throws at runtime if any of
            // its Object fields holds a value that cannot be serialized.
            dest.writeList(data);
        }

        /**
         * One order row. Fields typed Object keep whatever value was stored in them, unconverted,
         * so readers must check the runtime type before use. Primitive fields read 0, 0.0 or 0L
         * when never set, and String fields read null.
         */
        public static class DataBean implements Serializable {

            private Object couponUserId;
            private Object orderNo;
            private String allowanceType;
            private String sendAddress;
            private String receiveAdcode;
            private double discount;
            /**
             * The distance fields are typed Object and can hold any value, so there is no fixed
             * numeric type or unit to rely on when reading them.
             */
            private Object distance;
            private int num;
            private Object cargoInfo;
            private String wId;
            private String orderRemark;
            private double expectPrices;
            private double deliveryFee;
            private String batchId;
            private String receiveProvince;
            private double receiveLongitude;
            private String receiveCounty;
            private int orderType;

            private Object sSingleTime;
            private String sendCity;

            private String sendCounty;
            private int orderPayment;
            private Object predictPrice;
            private String sendProvince;

            private String sendAdcode;
            private String receivePhone;
            private Object buyingPatterns;

            /**
             * Flags such as isTimely and isSingle are ints rather than booleans, so any int value
             * is accepted; nothing here limits them to 0 or 1.
             */
            private int isTimely;
            private String receiveName;

            private int orderPayStatus;
            /**
             * Send and receive coordinates are plain doubles with no range check. An unset
             * coordinate reads 0.0, which cannot be told apart from a real zero value.
             */
            private double sendLatitude;
            private Object senderDistance;
            /**
             * Kept as long values and returned unchanged. Nothing here compares them, so
             * etArriveTime is not guaranteed to be later than etStartTime.
             */
            private long etStartTime;
            private int leftTime;
            private Object receiverDistance;


            private int isSingle;
            private Object eSingleTime;
            private double receiveLatitude;

            private double sendLongitude;
            private long etArriveTime;

            private String receiveCity;

            private String sendName;

            private Object tips;

            private int kappAction;

            private int orderSource;

            private String sendPhone;

            /**
             * The getters below return stored values as they are. Object results may be null or of
             * any type, and String results may be null.
             */
            public Object getCouponUserId() {
                return couponUserId;
            }

            public Object getOrderNo() {
                return orderNo;
            }

            public String getAllowanceType() {
                return allowanceType;
            }

            public String getSendAddress() {
                return sendAddress;
            }

            public String getReceiveAdcode() {
                return receiveAdcode;
            }

            public double getDiscount() {
                return discount;
            }

            public Object getDistance() {
                return distance;
            }

            public int getNum() {
                return num;
            }

            public Object getCargoInfo() {
                return cargoInfo;
            }

            public String getWId() {
                return wId;
            }

            public String getOrderRemark() {
                return orderRemark;
            }

            public double getExpectPrices() {
                return expectPrices;
            }

            public double getDeliveryFee() {
                return deliveryFee;
            }

            public String getBatchId() {
                return batchId;
            }

            public String getReceiveProvince() {
                return receiveProvince;
            }

            public double getReceiveLongitude() {
                return receiveLongitude;
            }

            public String getReceiveCounty() {
                return receiveCounty;
            }

            public int getOrderType() {
                return orderType;
            }

            public Object getSSingleTime() {
                return sSingleTime;
            }

            public String getSendCity() {
                return sendCity;
            }

            public String getSendCounty() {
                return sendCounty;
            }

            public int getOrderPayment() {
                return orderPayment;
            }

            public Object getPredictPrice() {
                return predictPrice;
            }

            public String getSendProvince() {
                return sendProvince;
            }

            public String getSendAdcode() {
                return sendAdcode;
            }

            public String getReceivePhone() {
                return receivePhone;
            }

            public Object getBuyingPatterns() {
                return buyingPatterns;
            }

            public int getIsTimely() {
                return isTimely;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public int getOrderPayStatus() {
                return orderPayStatus;
            }

            public double getSendLatitude() {
                return sendLatitude;
            }

            public Object getSenderDistance() {
                return senderDistance;
            }

            /**
             * Returns the stored long with no conversion, so callers must apply whatever unit the
             * value was stored in.
             */
            public long getEtStartTime() {
                return etStartTime;
            }

            public int getLeftTime() {
                return leftTime;
            }

            public Object getReceiverDistance() {
                return receiverDistance;
            }

            public int getIsSingle() {
                return isSingle;
            }

            public Object getESingleTime() {
                return eSingleTime;
            }

            public double getReceiveLatitude() {
                return receiveLatitude;
            }

            public double getSendLongitude() {
                return sendLongitude;
            }

            public long getEtArriveTime() {
                return etArriveTime;
            }

            public String getReceiveCity() {
                return receiveCity;
            }

            public String getSendName() {
                return sendName;
            }

            public Object getTips() {
                return tips;
            }

            public int getKappAction() {
                return kappAction;
            }

            public int getOrderSource() {
                return orderSource;
            }

            public String getSendPhone() {
                return sendPhone;
            }

            /**
             * Setters store the given value with no checks or copies. Passing null clears a
             * reference field.
             */
            public void setCouponUserId(Object couponUserId) {
                this.couponUserId = couponUserId;
            }

            public void setOrderNo(Object orderNo) {
                this.orderNo = orderNo;
            }

            public void setAllowanceType(String allowanceType) {
                this.allowanceType = allowanceType;
            }

            public void setSendAddress(String sendAddress) {
                this.sendAddress = sendAddress;
            }

            public void setReceiveAdcode(String receiveAdcode) {
                this.receiveAdcode = receiveAdcode;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            /**
             * Accepts any object, but the value must be serializable if the row will later be
             * parceled inside a Response.
             */
            public void setDistance(Object distance) {
                this.distance = distance;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setCargoInfo(Object cargoInfo) {
                this.cargoInfo = cargoInfo;
            }

            public void setWId(String wId) {
                this.wId = wId;
            }

            public void setOrderRemark(String orderRemark) {
                this.orderRemark = orderRemark;
            }

            public void setExpectPrices(double expectPrices) {
                this.expectPrices = expectPrices;
            }

            public void setDeliveryFee(double deliveryFee) {
                this.deliveryFee = deliveryFee;
            }

            public void setBatchId(String batchId) {
                this.batchId = batchId;
            }

            public void setReceiveProvince(String receiveProvince) {
                this.receiveProvince = receiveProvince;
            }

            public void setReceiveLongitude(double receiveLongitude) {
                this.receiveLongitude = receiveLongitude;
            }

            public void setReceiveCounty(String receiveCounty) {
                this.receiveCounty = receiveCounty;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            /**
             * Like the other Object setters, this keeps the value with its runtime type untouched,
             * so a later getter returns the same instance.
             */
            public void setSSingleTime(Object sSingleTime) {
                this.sSingleTime = sSingleTime;
            }

            public void setSendCity(String sendCity) {
                this.sendCity = sendCity;
            }

            public void setSendCounty(String sendCounty) {
                this.sendCounty = sendCounty;
            }

            public void setOrderPayment(int orderPayment) {
                this.orderPayment = orderPayment;
            }

            public void setPredictPrice(Object predictPrice) {
                this.predictPrice = predictPrice;
            }

            public void setSendProvince(String sendProvince) {
                this.sendProvince = sendProvince;
            }

            public void setSendAdcode(String sendAdcode) {
                this.sendAdcode = sendAdcode;
            }

            public void setReceivePhone(String receivePhone) {
                this.receivePhone = receivePhone;
            }

            public void setBuyingPatterns(Object buyingPatterns) {
                this.buyingPatterns = buyingPatterns;
            }

            public void setIsTimely(int isTimely) {
                this.isTimely = isTimely;
            }

            public void setReceiveName(String receiveName) {
                this.receiveName = receiveName;
            }

            public void setOrderPayStatus(int orderPayStatus) {
                this.orderPayStatus = orderPayStatus;
            }

            /**
             * Coordinates are stored as given. Swapping latitude and longitude or passing
             * out-of-range values is not caught here.
             */
            public void setSendLatitude(double sendLatitude) {
                this.sendLatitude = sendLatitude;
            }

            public void setSenderDistance(Object senderDistance) {
                this.senderDistance = senderDistance;
            }

            public void setEtStartTime(long etStartTime) {
                this.etStartTime = etStartTime;
            }

            public void setLeftTime(int leftTime) {
                this.leftTime = leftTime;
            }

            public void setReceiverDistance(Object receiverDistance) {
                this.receiverDistance = receiverDistance;
            }

            public void setIsSingle(int isSingle) {
                this.isSingle = isSingle;
            }

            public void setESingleTime(Object eSingleTime) {
                this.eSingleTime = eSingleTime;
            }

            public void setReceiveLatitude(double receiveLatitude) {
                this.receiveLatitude = receiveLatitude;
            }

            public void setSendLongitude(double sendLongitude) {
                this.sendLongitude = sendLongitude;
            }

            /**
             * Stores the long as given. No ordering against etStartTime is enforced.
             */
            public void setEtArriveTime(long etArriveTime) {
                this.etArriveTime = etArriveTime;
            }

            public void setReceiveCity(String receiveCity) {
                this.receiveCity = receiveCity;
            }

            public void setSendName(String sendName) {
                this.sendName = sendName;
            }

            /**
             * Any object is accepted, and it must be serializable for the row to survive
             * parceling.
             */
            public void setTips(Object tips) {
                this.tips = tips;
            }

            public void setKappAction(int kappAction) {
                this.kappAction = kappAction;
            }

            public void setOrderSource(int orderSource) {
                this.orderSource = orderSource;
            }

            /**
             * Phone strings are stored as given, with no format check.
             */
            public void setSendPhone(String sendPhone) {
                this.sendPhone = sendPhone;
            }
        }
    }
}
