/*
 * Models a response whose payload carries a success flag, a numeric code, a remark and a list of
 * order records. Each record holds sender and receiver contact, address and coordinate data,
 * distances, fees, prices, timing values and status fields. Response is supplied to ResponseBean
 * as its type argument. Both Response and DataBean implement Android's Parcelable: writeToParcel
 * flattens the fields in a fixed order, and a protected Parcel constructor, reached through each
 * class's CREATOR, reads them back in that same order. Response writes its DataBean list into the
 * same parcel, so unparceling a Response also rebuilds every DataBean through DataBean.CREATOR.
 */
package com.prisalin.agentapp2.templatemodel.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds no members of its own; everything specific to this payload lives in the nested types.
 */
public class YDPNotArriveOrderListRes extends ResponseBean<YDPNotArriveOrderListRes.Response> {

    /**
     * Top-level payload. Its parcel layout is result, code, remark, data, and the Parcel
     * constructor must read the values in exactly that order.
     */
    public static class Response implements Parcelable {

        /**
         * Parceled as a single byte, not as a boolean.
         */
        private boolean result;
        private int code;
        private String remark;
        /**
         * Null until set or unparceled; once the Parcel constructor has run, it holds a list
         * object filled from the parcel.
         */
        private List<DataBean> data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this Response.
         */
        public List<DataBean> getData() {
            return data;
        }

        /**
         * Stores the caller's list reference as given, without copying, so later changes to that
         * list are visible through getData.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * 0 means no special contents, such as file descriptors, are flagged for this object.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the four fields in the order result, code, remark, data; the flags argument is
         * not consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag goes out as one byte: true becomes 1 and false becomes 0.
            dest.writeByte(this.result ? (byte) 1 : (byte) 0);
            dest.writeInt(this.code);
            dest.writeString(this.remark);
            // writeList stores the element count and then each element with a type tag. A
            // Parcelable element is written as its class name followed by its own writeToParcel
            // output, and a null list is written as a count of -1.
            dest.writeList(this.data);
        }

        /**
         * Leaves every field at its default: result false, code 0, remark and data null.
         */
        public Response() {
        }

        /**
         * Reached through CREATOR. A Parcel carries no field names, so the reads must follow the
         * write order exactly, or bytes meant for one field would be decoded as another.
         */
        protected Response(Parcel in) {
            // Any nonzero byte reads back as true, so 1 restores true and 0 restores false.
            this.result = in.readByte() != 0;
            this.code = in.readInt();
            this.remark = in.readString();
            // A fresh list is created first because readList appends into an existing list rather
            // than returning one. For the -1 count written for a null list nothing is appended, so
            // data ends up empty rather than null.
            this.data = new ArrayList<DataBean>();
            // DataBean's class loader lets readList resolve the class name stored with each
            // element, find DataBean.CREATOR and rebuild the element from it.
            in.readList(this.data, DataBean.class.getClassLoader());
        }

        /**
         * Android looks this field up by name when unparceling a Response, so it must stay public,
         * static and named CREATOR.
         */
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel source) {
                // Delegates to the protected constructor, which starts reading at the parcel's
                // current position.
                return new Response(source);
            }

            @Override
            public Response[] newArray(int size) {
                // Allocates an array of nulls of the requested size; the caller fills the slots.
                return new Response[size];
            }
        };

        /**
         * One entry of data. All of its fields are parceled; see writeToParcel.
         */
        public static class DataBean implements Parcelable {

            // Written to and read from the parcel after receiveTime
            private String couponType;
            /**
             * Together with couponType, the fields down to waybillStatus are parceled after
             * receiveTime, in declaration order.
             */
            private double deliveryPrices;
            private long leftTimes;
            private String orderRemarkDesc;
            private String qishiFee;
            private String realPrice;
            private String receiverClick;
            private String receiverClickImg;
            private String receiverGood;
            private String sysFee;
            private String waybillStatus;

            /**
             * Coordinates are held as doubles, unlike the String latitude and longitude in the
             * request class, and they are the first four values this record parcels.
             */
            private double receiveLatitude;
            private double receiveLongitude;
            private double sendLatitude;
            private double sendLongitude;
            /**
             * Distances are kept as strings, exactly as they were set; this class does no
             * arithmetic on them.
             */
            private String senderDistance;
            private String receiverDistance;
            private String distance;
            private int num;
            private String wId;
            private String batchId;
            private String sendName;
            private String sendPhone;
            private String sendProvince;
            private String sendCity;
            private String sendCounty;
            private String sendAdcode;
            private String sendAddress;
            private String receiveName;
            private String receivePhone;
            private String receiveProvince;
            private String receiveCounty;
            private String receiveCity;
            private String receiveAdcode;
            private String receiveAddress;
            /**
             * isTimely and isSingle are ints, not booleans, and are parceled as ints, so any int
             * value survives a round trip, not just 0 or 1.
             */
            private int isTimely;
            /**
             * Both times are longs parceled with writeLong; this class does not fix their unit.
             */
            private long etStartTime;
            private long etArriveTime;
            /**
             * deliveryFee, expectPrices and discount are doubles, while realPrice, sysFee,
             * qishiFee and predictPrice are strings, so the string ones have to be parsed before
             * any arithmetic.
             */
            private double deliveryFee;
            private int orderType;
            private int orderSource;
            private int orderPayment;
            private int orderPayStatus;
            private int kappAction;
            /**
             * orderStatus and waybillStatus are strings, while orderType, orderSource,
             * orderPayment, orderPayStatus and kappAction are ints; each keeps its own type in the
             * parcel.
             */
            private String orderStatus;
            private String orderRemark;
            private int leftTime;
            private double expectPrices;
            private String orderNo;
            private int isSingle;
            private String sSingleTime;
            private String eSingleTime;
            private double discount;
            private String allowanceType;
            private String couponUserId;
            private String tips;
            private String cargoInfo;
            private String buyingPatterns;
            private String predictPrice;
            private String receiveTime;

            public String getCouponType() {
                return couponType;
            }

            public void setCouponType(String couponType) {
                this.couponType = couponType;
            }

            public double getDeliveryPrices() {
                return deliveryPrices;
            }

            public void setDeliveryPrices(double deliveryPrices) {
                this.deliveryPrices = deliveryPrices;
            }

            public long getLeftTimes() {
                return leftTimes;
            }

            public void setLeftTimes(long leftTimes) {
                this.leftTimes = leftTimes;
            }

            public String getOrderRemarkDesc() {
                return orderRemarkDesc;
            }

            public void setOrderRemarkDesc(String orderRemarkDesc) {
                this.orderRemarkDesc = orderRemarkDesc;
            }

            public String getRealPrice() {
                return realPrice;
            }

            public void setRealPrice(String realPrice) {
                this.realPrice = realPrice;
            }

            public String getReceiverClick() {
                return receiverClick;
            }

            public void setReceiverClick(String receiverClick) {
                this.receiverClick = receiverClick;
            }

            public String getReceiverClickImg() {
                return receiverClickImg;
            }

            public void setReceiverClickImg(String receiverClickImg) {
                this.receiverClickImg = receiverClickImg;
            }

            public String getReceiverGood() {
                return receiverGood;
            }

            public void setReceiverGood(String receiverGood) {
                this.receiverGood = receiverGood;
            }

            public String getSysFee() {
                return sysFee;
            }

            public void setSysFee(String sysFee) {
                this.sysFee = sysFee;
            }

            public String getWaybillStatus() {
                return waybillStatus;
            }

            public void setWaybillStatus(String waybillStatus) {
                this.waybillStatus = waybillStatus;
            }

            public String getReceivePhone() {
                return receivePhone;
            }

            public void setReceivePhone(String receivePhone) {
                this.receivePhone = receivePhone;
            }

            public double getReceiveLatitude() {
                return receiveLatitude;
            }

            public void setReceiveLatitude(double receiveLatitude) {
                this.receiveLatitude = receiveLatitude;
            }

            public double getReceiveLongitude() {
                return receiveLongitude;
            }

            public void setReceiveLongitude(double receiveLongitude) {
                this.receiveLongitude = receiveLongitude;
            }

            public double getSendLatitude() {
                return sendLatitude;
            }

            public void setSendLatitude(double sendLatitude) {
                this.sendLatitude = sendLatitude;
            }

            public double getSendLongitude() {
                return sendLongitude;
            }

            public void setSendLongitude(double sendLongitude) {
                this.sendLongitude = sendLongitude;
            }

            public String getSenderDistance() {
                return senderDistance;
            }

            public void setSenderDistance(String senderDistance) {
                this.senderDistance = senderDistance;
            }

            public String getReceiverDistance() {
                return receiverDistance;
            }

            public void setReceiverDistance(String receiverDistance) {
                this.receiverDistance = receiverDistance;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getWId() {
                return wId;
            }

            public void setWId(String wId) {
                this.wId = wId;
            }

            public String getBatchId() {
                return batchId;
            }

            public void setBatchId(String batchId) {
                this.batchId = batchId;
            }

            public String getSendName() {
                return sendName;
            }

            public void setSendName(String sendName) {
                this.sendName = sendName;
            }

            public String getSendPhone() {
                return sendPhone;
            }

            public void setSendPhone(String sendPhone) {
                this.sendPhone = sendPhone;
            }

            public String getSendProvince() {
                return sendProvince;
            }

            public void setSendProvince(String sendProvince) {
                this.sendProvince = sendProvince;
            }

            public String getSendCity() {
                return sendCity;
            }

            public void setSendCity(String sendCity) {
                this.sendCity = sendCity;
            }

            public String getSendCounty() {
                return sendCounty;
            }

            public void setSendCounty(String sendCounty) {
                this.sendCounty = sendCounty;
            }

            public String getSendAdcode() {
                return sendAdcode;
            }

            public void setSendAdcode(String sendAdcode) {
                this.sendAdcode = sendAdcode;
            }

            public String getSendAddress() {
                return sendAddress;
            }

            public void setSendAddress(String sendAddress) {
                this.sendAddress = sendAddress;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public void setReceiveName(String receiveName) {
                this.receiveName = receiveName;
            }

            public String getReceiveProvince() {
                return receiveProvince;
            }

            public void setReceiveProvince(String receiveProvince) {
                this.receiveProvince = receiveProvince;
            }

            public String getReceiveCounty() {
                return receiveCounty;
            }

            public void setReceiveCounty(String receiveCounty) {
                this.receiveCounty = receiveCounty;
            }

            public String getReceiveCity() {
                return receiveCity;
            }

            public void setReceiveCity(String receiveCity) {
                this.receiveCity = receiveCity;
            }

            public String getReceiveAdcode() {
                return receiveAdcode;
            }

            public void setReceiveAdcode(String receiveAdcode) {
                this.receiveAdcode = receiveAdcode;
            }

            public String getReceiveAddress() {
                return receiveAddress;
            }

            public void setReceiveAddress(String receiveAddress) {
                this.receiveAddress = receiveAddress;
            }

            public int getIsTimely() {
                return isTimely;
            }

            public void setIsTimely(int isTimely) {
                this.isTimely = isTimely;
            }

            public long getEtStartTime() {
                return etStartTime;
            }

            public void setEtStartTime(long etStartTime) {
                this.etStartTime = etStartTime;
            }

            public long getEtArriveTime() {
                return etArriveTime;
            }

            public void setEtArriveTime(long etArriveTime) {
                this.etArriveTime = etArriveTime;
            }

            public double getDeliveryFee() {
                return deliveryFee;
            }

            public void setDeliveryFee(double deliveryFee) {
                this.deliveryFee = deliveryFee;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public int getOrderSource() {
                return orderSource;
            }

            public void setOrderSource(int orderSource) {
                this.orderSource = orderSource;
            }

            public int getOrderPayment() {
                return orderPayment;
            }

            public void setOrderPayment(int orderPayment) {
                this.orderPayment = orderPayment;
            }

            public int getOrderPayStatus() {
                return orderPayStatus;
            }

            public void setOrderPayStatus(int orderPayStatus) {
                this.orderPayStatus = orderPayStatus;
            }

            public int getKappAction() {
                return kappAction;
            }

            public void setKappAction(int kappAction) {
                this.kappAction = kappAction;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getOrderRemark() {
                return orderRemark;
            }

            public void setOrderRemark(String orderRemark) {
                this.orderRemark = orderRemark;
            }

            public int getLeftTime() {
                return leftTime;
            }

            public void setLeftTime(int leftTime) {
                this.leftTime = leftTime;
            }

            public double getExpectPrices() {
                return expectPrices;
            }

            public void setExpectPrices(double expectPrices) {
                this.expectPrices = expectPrices;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public int getIsSingle() {
                return isSingle;
            }

            public void setIsSingle(int isSingle) {
                this.isSingle = isSingle;
            }

            public String getSSingleTime() {
                return sSingleTime;
            }

            public void setSSingleTime(String sSingleTime) {
                this.sSingleTime = sSingleTime;
            }

            public String getESingleTime() {
                return eSingleTime;
            }

            public void setESingleTime(String eSingleTime) {
                this.eSingleTime = eSingleTime;
            }

            public double getDiscount() {
                return discount;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public String getAllowanceType() {
                return allowanceType;
            }

            public void setAllowanceType(String allowanceType) {
                this.allowanceType = allowanceType;
            }

            public String getCouponUserId() {
                return couponUserId;
            }

            public void setCouponUserId(String couponUserId) {
                this.couponUserId = couponUserId;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getCargoInfo() {
                return cargoInfo;
            }

            public void setCargoInfo(String cargoInfo) {
                this.cargoInfo = cargoInfo;
            }

            public String getBuyingPatterns() {
                return buyingPatterns;
            }

            public void setBuyingPatterns(String buyingPatterns) {
                this.buyingPatterns = buyingPatterns;
            }

            public String getPredictPrice() {
                return predictPrice;
            }

            public void setPredictPrice(String predictPrice) {
                this.predictPrice = predictPrice;
            }

            public String getReceiveTime() {
                return receiveTime;
            }

            public void setReceiveTime(String receiveTime) {
                this.receiveTime = receiveTime;
            }

            /**
             * 0: no file descriptors are flagged for this record.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all 60 fields in a fixed sequence that the Parcel constructor mirrors. A new
             * field needs one write here and one read in the constructor at the same position;
             * appending both at the end leaves every earlier position unchanged.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Worked offsets: each double takes 8 bytes, so these four fill the first 32 bytes
                // this method writes, and senderDistance begins at byte 32.
                dest.writeDouble(this.receiveLatitude);
                dest.writeDouble(this.receiveLongitude);
                dest.writeDouble(this.sendLatitude);
                dest.writeDouble(this.sendLongitude);
                // writeString writes null as a length of -1, and readString turns that back into
                // null, so null strings survive the round trip.
                dest.writeString(this.senderDistance);
                dest.writeString(this.receiverDistance);
                dest.writeString(this.distance);
                // An int takes 4 bytes. Reading it with any other width in the constructor would
                // shift every field after it.
                dest.writeInt(this.num);
                dest.writeString(this.wId);
                dest.writeString(this.batchId);
                dest.writeString(this.sendName);
                dest.writeString(this.sendPhone);
                dest.writeString(this.sendProvince);
                dest.writeString(this.sendCity);
                dest.writeString(this.sendCounty);
                dest.writeString(this.sendAdcode);
                dest.writeString(this.sendAddress);
                dest.writeString(this.receiveName);
                dest.writeString(this.receivePhone);
                dest.writeString(this.receiveProvince);
                dest.writeString(this.receiveCounty);
                dest.writeString(this.receiveCity);
                dest.writeString(this.receiveAdcode);
                dest.writeString(this.receiveAddress);
                dest.writeInt(this.isTimely);
                dest.writeLong(this.etStartTime);
                dest.writeLong(this.etArriveTime);
                // Mismatch example: if this double were read with readInt, only 4 of its 8 bytes
                // would be consumed. The remaining 4 would then be read as orderType, and every
                // value after it would be corrupted.
                dest.writeDouble(this.deliveryFee);
                dest.writeInt(this.orderType);
                dest.writeInt(this.orderSource);
                dest.writeInt(this.orderPayment);
                dest.writeInt(this.orderPayStatus);
                dest.writeInt(this.kappAction);
                // Strings take a variable number of bytes that depends on their length, so later
                // positions cannot be worked out from the field list alone; only matching the
                // order keeps the reads aligned.
                dest.writeString(this.orderStatus);
                dest.writeString(this.orderRemark);
                dest.writeInt(this.leftTime);
                dest.writeDouble(this.expectPrices);
                dest.writeString(this.orderNo);
                dest.writeInt(this.isSingle);
                dest.writeString(this.sSingleTime);
                dest.writeString(this.eSingleTime);
                dest.writeDouble(this.discount);
                dest.writeString(this.allowanceType);
                dest.writeString(this.couponUserId);
                dest.writeString(this.tips);
                dest.writeString(this.cargoInfo);
                dest.writeString(this.buyingPatterns);
                dest.writeString(this.predictPrice);
                dest.writeString(this.receiveTime);
                dest.writeString(this.couponType);
                dest.writeDouble(this.deliveryPrices);
                dest.writeLong(this.leftTimes);
                dest.writeString(this.orderRemarkDesc);
                dest.writeString(this.qishiFee);
                dest.writeString(this.realPrice);
                dest.writeString(this.receiverClick);
                dest.writeString(this.receiverClickImg);
                dest.writeString(this.receiverGood);
                dest.writeString(this.sysFee);
                // Last value written. The constructor's final read must also be waybillStatus;
                // otherwise the parcel position would be out of step for whatever the enclosing
                // list reads next.
                dest.writeString(this.waybillStatus);
            }

            /**
             * Leaves numbers at 0 and strings null; used when a record is built without a parcel.
             */
            public DataBean() {
            }

            /**
             * Reached through CREATOR. It must consume exactly the bytes writeToParcel produced
             * for one record, because the Response list stores its records back to back in a
             * single parcel.
             */
            protected DataBean(Parcel in) {
                // Mirror of writeToParcel: each read must line up with the write at the same
                // position. leftTime (int) and the similarly named leftTimes (long) are parceled
                // as separate fields.
                this.receiveLatitude = in.readDouble();
                this.receiveLongitude = in.readDouble();
                this.sendLatitude = in.readDouble();
                this.sendLongitude = in.readDouble();
                this.senderDistance = in.readString();
                this.receiverDistance = in.readString();
                this.distance = in.readString();
                this.num = in.readInt();
                this.wId = in.readString();
                this.batchId = in.readString();
                this.sendName = in.readString();
                this.sendPhone = in.readString();
                this.sendProvince = in.readString();
                this.sendCity = in.readString();
                this.sendCounty = in.readString();
                this.sendAdcode = in.readString();
                this.sendAddress = in.readString();
                this.receiveName = in.readString();
                this.receivePhone = in.readString();
                this.receiveProvince = in.readString();
                this.receiveCounty = in.readString();
                this.receiveCity = in.readString();
                this.receiveAdcode = in.readString();
                this.receiveAddress = in.readString();
                this.isTimely = in.readInt();
                this.etStartTime = in.readLong();
                this.etArriveTime = in.readLong();
                this.deliveryFee = in.readDouble();
                this.orderType = in.readInt();
                this.orderSource = in.readInt();
                this.orderPayment = in.readInt();
                this.orderPayStatus = in.readInt();
                this.kappAction = in.readInt();
                this.orderStatus = in.readString();
                this.orderRemark = in.readString();
                this.leftTime = in.readInt();
                this.expectPrices = in.readDouble();
                this.orderNo = in.readString();
                this.isSingle = in.readInt();
                this.sSingleTime = in.readString();
                this.eSingleTime = in.readString();
                this.discount = in.readDouble();
                this.allowanceType = in.readString();
                this.couponUserId = in.readString();
                this.tips = in.readString();
                this.cargoInfo = in.readString();
                this.buyingPatterns = in.readString();
                this.predictPrice = in.readString();
                this.receiveTime = in.readString();
                this.couponType = in.readString();
                this.deliveryPrices = in.readDouble();
                this.leftTimes = in.readLong();
                this.orderRemarkDesc = in.readString();
                this.qishiFee = in.readString();
                this.realPrice = in.readString();
                this.receiverClick = in.readString();
                this.receiverClickImg = in.readString();
                this.receiverGood = in.readString();
                this.sysFee = in.readString();
                this.waybillStatus = in.readString();
            }

            /**
             * Android fetches this field when readList rebuilds each list element, so it must stay
             * public, static and named CREATOR.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }

    }
}
