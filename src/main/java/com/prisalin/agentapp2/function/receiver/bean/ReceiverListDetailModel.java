package com.prisalin.agentapp2.function.receiver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one receiver row, so the row can be passed between screens. All fields are
 * public strings and may be null.
 */
public class ReceiverListDetailModel implements Parcelable {
    public String shipID;
    public String orderNo;
    public String time;
    public String receiver_name;
    public String receiver_phone;
    public String receiver_address;
    public String send_name;
    public String send_phone;
    public String send_address;
    public String type;
    public String express_money;//邮费
    public String offer_money;
    public String status;
    public String pay_status;
    public String company;
    public String weight;
    public String remark;

    public ReceiverListDetailModel() {
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shipID);
        dest.writeString(this.time);
        dest.writeString(this.status);
        dest.writeString(this.send_name);
        dest.writeString(this.send_phone);
        dest.writeString(this.send_address);
        dest.writeString(this.receiver_name);
        dest.writeString(this.receiver_phone);
        dest.writeString(this.receiver_address);
        dest.writeString(this.type);
        dest.writeString(this.weight);
        dest.writeString(this.offer_money);
        dest.writeString(this.express_money);
        dest.writeString(this.remark);
        dest.writeString(this.pay_status);
        dest.writeString(this.company);
        dest.writeString(this.orderNo);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. writeString and readString keep
     * null values.
     */
    protected ReceiverListDetailModel(Parcel in) {
        this.shipID = in.readString();
        this.time = in.readString();
        this.status = in.readString();
        this.send_name = in.readString();
        this.send_phone = in.readString();
        this.send_address = in.readString();
        this.receiver_name = in.readString();
        this.receiver_phone = in.readString();
        this.receiver_address = in.readString();
        this.type = in.readString();
        this.weight = in.readString();
        this.offer_money = in.readString();
        this.express_money = in.readString();
        this.remark = in.readString();
        this.pay_status = in.readString();
        this.company = in.readString();
        this.orderNo = in.readString();
    }

    /**
     * Parcelable requires this CREATOR field so the model can be rebuilt from a parcel.
     */
    public static final Creator<ReceiverListDetailModel> CREATOR = new Creator<ReceiverListDetailModel>() {
        @Override
        public ReceiverListDetailModel createFromParcel(Parcel source) {
            return new ReceiverListDetailModel(source);
        }

        @Override
        public ReceiverListDetailModel[] newArray(int size) {
            return new ReceiverListDetailModel[size];
        }
    };
}
