/*
 * Carries one delivery record between Android components by implementing Parcelable: writeToParcel
 * flattens all 25 public string fields, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in the same sequence. The two sequences must stay aligned, because
 * parcel strings carry no names. Adding, removing or reordering a field on one side only shifts
 * every later value into the wrong field.
 */
package com.prisalin.modulemarketbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryInfo implements Parcelable {
    public String waybill;//运单号
    public String name;//收件人
    public String phone;//收件电话
    public String province;
    public String city;
    public String district;
    public String address;//收件地址
    public String arriveTime;//到达时间
    public String scanTime;//扫描时间
    public String status;
    public String orderId;//订单ID
    public String type;//快件类型
    public String weight;
    public String offer;//应收
    public String express;//快递公司
    public String remark;
    public String signPhoto;//签收登记图片
    public String receive_name;//取件人
    public String receive_phone;//取件人联系方式
    public String receive_province;
    public String receive_city;
    public String receive_district;
    public String receive_address;//取件人地址
    public String pickUpCode;
    public String company;


    /**
     * Leaves every field null; writeString accepts null and readString returns it, so unset fields
     * survive a round trip as null.
     */
    public DeliveryInfo() {
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. signPhoto is written last even though it is declared right
     * after remark, so the reading side must also take it last.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(waybill);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(district);
        parcel.writeString(address);
        parcel.writeString(arriveTime);
        parcel.writeString(scanTime);
        parcel.writeString(status);
        parcel.writeString(orderId);
        parcel.writeString(type);
        parcel.writeString(weight);
        parcel.writeString(offer);
        parcel.writeString(express);
        parcel.writeString(remark);
        parcel.writeString(receive_name);
        parcel.writeString(receive_phone);
        parcel.writeString(receive_province);
        parcel.writeString(receive_city);
        parcel.writeString(receive_district);
        parcel.writeString(receive_address);
        parcel.writeString(pickUpCode);
        parcel.writeString(company);
        parcel.writeString(signPhoto);
    }

    /**
     * Reads in exactly the write order above; a parcel written with a different layout would put
     * values into the wrong fields without any error.
     */
    protected DeliveryInfo(Parcel parcel) {
        waybill = parcel.readString();
        name = parcel.readString();
        phone = parcel.readString();
        province = parcel.readString();
        city = parcel.readString();
        district = parcel.readString();
        address = parcel.readString();
        arriveTime = parcel.readString();
        scanTime = parcel.readString();
        status = parcel.readString();
        orderId = parcel.readString();
        type = parcel.readString();
        weight = parcel.readString();
        offer = parcel.readString();
        express = parcel.readString();
        remark = parcel.readString();
        receive_name = parcel.readString();
        receive_phone = parcel.readString();
        receive_province = parcel.readString();
        receive_city = parcel.readString();
        receive_district = parcel.readString();
        receive_address = parcel.readString();
        pickUpCode = parcel.readString();
        company = parcel.readString();
        signPhoto = parcel.readString();
    }

    /**
     * Lets parcel-aware code rebuild instances; newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Creator<DeliveryInfo> CREATOR = new Creator<DeliveryInfo>() {
        @Override
        public DeliveryInfo createFromParcel(Parcel parcel) {
            return new DeliveryInfo(parcel);
        }

        @Override
        public DeliveryInfo[] newArray(int i) {
            return new DeliveryInfo[i];
        }
    };
}
