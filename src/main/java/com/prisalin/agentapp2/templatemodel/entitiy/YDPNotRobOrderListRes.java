/*
 * Holds one order-list response: a code, a remark, a result flag and a list of order records,
 * typed as the payload of ResponseBean. Each order record is a DataBean that keeps its fields
 * through plain getters and setters, and can be flattened into an Android Parcel and rebuilt from
 * one. writeToParcel and the Parcel constructor share one fixed field sequence, and CREATOR is the
 * entry point Android uses to rebuild records, so all three must change together. The leftTimes
 * field sits outside that sequence.
 */
package com.prisalin.agentapp2.templatemodel.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Passes its nested Response as the type argument of ResponseBean, so the order list and status
 * fields live in Response and this class declares no members of its own.
 */
public class YDPNotRobOrderListRes extends ResponseBean<YDPNotRobOrderListRes.Response> {
    /**
     * Response has no parceling code of its own; only the DataBean items inside data implement
     * Parcelable.
     */
    public static class Response {

        /**
         * Status values are stored exactly as set; nothing here checks that code, remark and
         * result agree with one another.
         */
        private int code;
        private String remark;
        private boolean result;
        /**
         * Stays null until setData is called, so callers reading getData on a fresh Response must
         * handle null. setData keeps the given list reference itself, so later changes to that
         * list show through getData.
         */
        private List<DataBean> data;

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
         * Uses the isX form of a JavaBeans getter because the property is a boolean.
         */
        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One order record. Strings start as null and numbers as 0 until set, and values written
         * to a Parcel come back unchanged, nulls included, when rebuilt through CREATOR.
         */
        public static class DataBean implements Parcelable {

            /**
             * Declaration order here has no effect on parceling; only the sequence shared by
             * writeToParcel and the Parcel constructor counts, and that sequence differs from this
             * one.
             */
            private String allowanceType;
            private String buyingPatterns;
            /**
             * cargoAmount, deliveryFee, discount and tips are doubles parcelled with writeDouble,
             * while predictPrice and realPrice are kept as text; nothing in this class converts or
             * rounds between the two forms.
             */
            private double cargoAmount;
            private String cargoInfo;
            private double cargoWeight;
            private double deliveryFee;
            private double discount;
            private String etArriveTime;
            private String etStartTime;
            private String id;
            /**
             * isSingle and isTimely are ints, not booleans, and are parcelled with writeInt, so
             * any integer set here comes back unchanged; this class gives no meaning to particular
             * values.
             */
            private int isSingle;
            private int isTimely;
            /**
             * This int is parcelled, unlike the long leftTimes below; they are separate fields and
             * no code here keeps them in step.
             */
            private int leftTime;
            private int orderSource;
            private String orderTime;
            private int orderType;
            private String predictPrice;
            private String re1;
            private String re2;
            private String re3;
            private String realPrice;
            private String receiveAdcode;
            private String receiveAddress;
            /**
             * Coordinates are plain doubles with no range check, so any value set, NaN included,
             * is stored and parcelled as is.
             */
            private double receiveLatitude;
            private double receiveLongitude;
            private String receiveName;
            private String receivePhone;
            private String receiveTime;
            private double reciveDistance;
            private String remark;
            private String sendAdcode;
            private String sendAddress;
            private double sendDistance;
            private String sendHashcode;
            private double sendLatitude;
            private double sendLongitude;
            private String sendName;
            private String sendPhone;
            private String serialNumber;
            private String shopId;
            private String thirdId;
            private double tips;
            private int totalOrder;
            private String unitId;
            /**
             * A record rebuilt through CREATOR starts with this at 0, whatever value it held
             * before it was written.
             */
            private long leftTimes;//剩余时间


            public String getAllowanceType() {
                return allowanceType;
            }

            public void setAllowanceType(String allowanceType) {
                this.allowanceType = allowanceType;
            }

            /**
             * Returns the stored String under the static type Object, so callers must cast it or
             * call toString to use it as text.
             */
            public Object getBuyingPatterns() {
                return buyingPatterns;
            }

            public void setBuyingPatterns(String buyingPatterns) {
                this.buyingPatterns = buyingPatterns;
            }

            public double getCargoAmount() {
                return cargoAmount;
            }

            public void setCargoAmount(double cargoAmount) {
                this.cargoAmount = cargoAmount;
            }

            public String getCargoInfo() {
                return cargoInfo;
            }

            public void setCargoInfo(String cargoInfo) {
                this.cargoInfo = cargoInfo;
            }

            public double getCargoWeight() {
                return cargoWeight;
            }

            public void setCargoWeight(double cargoWeight) {
                this.cargoWeight = cargoWeight;
            }

            public double getDeliveryFee() {
                return deliveryFee;
            }

            public void setDeliveryFee(double deliveryFee) {
                this.deliveryFee = deliveryFee;
            }

            public double getDiscount() {
                return discount;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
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

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getIsSingle() {
                return isSingle;
            }

            public void setIsSingle(int isSingle) {
                this.isSingle = isSingle;
            }

            public int getIsTimely() {
                return isTimely;
            }

            public void setIsTimely(int isTimely) {
                this.isTimely = isTimely;
            }

            public int getLeftTime() {
                return leftTime;
            }

            public void setLeftTime(int leftTime) {
                this.leftTime = leftTime;
            }

            public long getLeftTimes() {
                return leftTimes;
            }

            public void setLeftTimes(long leftTimes) {
                this.leftTimes = leftTimes;
            }

            public int getOrderSource() {
                return orderSource;
            }

            public void setOrderSource(int orderSource) {
                this.orderSource = orderSource;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(String orderTime) {
                this.orderTime = orderTime;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public String getPredictPrice() {
                return predictPrice;
            }

            public void setPredictPrice(String predictPrice) {
                this.predictPrice = predictPrice;
            }

            public String getRe1() {
                return re1;
            }

            public void setRe1(String re1) {
                this.re1 = re1;
            }

            public String getRe2() {
                return re2;
            }

            public void setRe2(String re2) {
                this.re2 = re2;
            }

            public String getRe3() {
                return re3;
            }

            public void setRe3(String re3) {
                this.re3 = re3;
            }

            public String getRealPrice() {
                return realPrice;
            }

            public void setRealPrice(String realPrice) {
                this.realPrice = realPrice;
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

            public String getReceiveTime() {
                return receiveTime;
            }

            public void setReceiveTime(String receiveTime) {
                this.receiveTime = receiveTime;
            }

            public double getReciveDistance() {
                return reciveDistance;
            }

            public void setReciveDistance(double reciveDistance) {
                this.reciveDistance = reciveDistance;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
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

            public double getSendDistance() {
                return sendDistance;
            }

            public void setSendDistance(double sendDistance) {
                this.sendDistance = sendDistance;
            }

            public String getSendHashcode() {
                return sendHashcode;
            }

            public void setSendHashcode(String sendHashcode) {
                this.sendHashcode = sendHashcode;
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

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getThirdId() {
                return thirdId;
            }

            public void setThirdId(String thirdId) {
                this.thirdId = thirdId;
            }

            public double getTips() {
                return tips;
            }

            public void setTips(double tips) {
                this.tips = tips;
            }

            public int getTotalOrder() {
                return totalOrder;
            }

            public void setTotalOrder(int totalOrder) {
                this.totalOrder = totalOrder;
            }

            public String getUnitId() {
                return unitId;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }



            /**
             * Returns 0 because writeToParcel writes only strings, ints and doubles and no file
             * descriptors, so no CONTENTS_FILE_DESCRIPTOR bit is needed.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            // leftTimes is not parcelled
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A Parcel carries no field names, so the constructor below must read the same
                // types in this exact order. The flags argument is not used.
                dest.writeString(this.id);
                dest.writeString(this.thirdId);
                dest.writeString(this.serialNumber);
                dest.writeString(this.unitId);
                dest.writeString(this.shopId);
                // cargoWeight is written between shopId and cargoInfo, not next to cargoAmount.
                // The constructor reads it at the same point, so a reorder must touch both places.
                dest.writeDouble(this.cargoWeight);
                dest.writeString(this.cargoInfo);
                dest.writeString(this.buyingPatterns);
                dest.writeString(this.predictPrice);
                dest.writeDouble(this.cargoAmount);
                dest.writeDouble(this.deliveryFee);
                dest.writeDouble(this.tips);
                dest.writeDouble(this.discount);
                dest.writeString(this.sendHashcode);
                dest.writeInt(this.totalOrder);
                dest.writeString(this.sendAddress);
                dest.writeString(this.sendAdcode);
                // Longitude is written before latitude for both ends. Both are doubles, so
                // swapping the two reads in the constructor would still decode without error but
                // exchange the values: a sender set to longitude 116.4 and latitude 39.9 would
                // come back as longitude 39.9 and latitude 116.4.
                dest.writeDouble(this.sendLongitude);
                dest.writeDouble(this.sendLatitude);
                dest.writeString(this.receiveAddress);
                dest.writeString(this.receiveAdcode);
                dest.writeDouble(this.receiveLongitude);
                dest.writeDouble(this.receiveLatitude);
                dest.writeInt(this.isTimely);
                dest.writeInt(this.isSingle);
                dest.writeString(this.etStartTime);
                // Only the int leftTime goes into the Parcel at this point; the long leftTimes is
                // never written anywhere in the sequence.
                dest.writeInt(this.leftTime);
                dest.writeString(this.allowanceType);
                dest.writeString(this.etArriveTime);
                dest.writeString(this.orderTime);
                dest.writeInt(this.orderType);
                dest.writeInt(this.orderSource);
                dest.writeString(this.remark);
                // sendDistance and reciveDistance are adjacent doubles, so they have the same
                // silent-swap risk as the coordinates if their reads are reordered.
                dest.writeDouble(this.sendDistance);
                dest.writeDouble(this.reciveDistance);
                dest.writeString(this.sendName);
                dest.writeString(this.sendPhone);
                dest.writeString(this.receiveName);
                dest.writeString(this.receivePhone);
                dest.writeString(this.receiveTime);
                dest.writeString(this.realPrice);
                // re1, re2 and re3 end the sequence. A new field added here must also be read at
                // the matching point, right after re3, in the constructor.
                dest.writeString(this.re1);
                dest.writeString(this.re2);
                dest.writeString(this.re3);
            }

            /**
             * Leaves every string null and every number 0. It is the only public way to create a
             * record, which is then filled in through the setters.
             */
            public DataBean() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them. Reading one type where
             * another was written, such as readInt where a double was written, consumes the wrong
             * number of bytes and shifts every later read, so all later fields get wrong values.
             */
            protected DataBean(Parcel in) {
                // readString returns null for a string written as null, so unset text fields come
                // back null after a round trip.
                this.id = in.readString();
                this.thirdId = in.readString();
                this.serialNumber = in.readString();
                this.unitId = in.readString();
                this.shopId = in.readString();
                this.cargoWeight = in.readDouble();
                this.cargoInfo = in.readString();
                this.buyingPatterns = in.readString();
                this.predictPrice = in.readString();
                this.cargoAmount = in.readDouble();
                this.deliveryFee = in.readDouble();
                this.tips = in.readDouble();
                this.discount = in.readDouble();
                this.sendHashcode = in.readString();
                this.totalOrder = in.readInt();
                this.sendAddress = in.readString();
                this.sendAdcode = in.readString();
                this.sendLongitude = in.readDouble();
                this.sendLatitude = in.readDouble();
                this.receiveAddress = in.readString();
                this.receiveAdcode = in.readString();
                this.receiveLongitude = in.readDouble();
                this.receiveLatitude = in.readDouble();
                this.isTimely = in.readInt();
                this.isSingle = in.readInt();
                this.etStartTime = in.readString();
                this.leftTime = in.readInt();
                this.allowanceType = in.readString();
                this.etArriveTime = in.readString();
                this.orderTime = in.readString();
                this.orderType = in.readInt();
                this.orderSource = in.readInt();
                this.remark = in.readString();
                this.sendDistance = in.readDouble();
                this.reciveDistance = in.readDouble();
                this.sendName = in.readString();
                this.sendPhone = in.readString();
                this.receiveName = in.readString();
                this.receivePhone = in.readString();
                this.receiveTime = in.readString();
                this.realPrice = in.readString();
                this.re1 = in.readString();
                this.re2 = in.readString();
                this.re3 = in.readString();
            }

            /**
             * Android finds this public static field by the name CREATOR when it unmarshals a
             * DataBean, for example from an Intent extra, so renaming it or making it non-static
             * breaks rebuilding.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    // Delegates to the protected Parcel constructor, which keeps the read order in
                    // one place.
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    // Returns an array of the requested size with every slot null; the framework
                    // fills the slots itself by calling createFromParcel.
                    return new DataBean[size];
                }
            };
        }
    }
}
