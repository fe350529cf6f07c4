package com.prisalin.agentapp2.function.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a waybill's track: its status code (e.g. GOT, SENT_SCAN, SIGNED, FAILED), where and
 * when it happened, what was done, and the station's phone.
 */
public class LogisticsInfo implements Parcelable {
    public String status;
    public String address;
    public String remark;
    public String time;
    public String station_phone;

    public LogisticsInfo() {
    }

    protected LogisticsInfo(Parcel in) {
        status = in.readString();
        address = in.readString();
        remark = in.readString();
        time = in.readString();
        station_phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(address);
        dest.writeString(remark);
        dest.writeString(time);
        dest.writeString(station_phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogisticsInfo> CREATOR = new Creator<LogisticsInfo>() {
        @Override
        public LogisticsInfo createFromParcel(Parcel in) {
            return new LogisticsInfo(in);
        }

        @Override
        public LogisticsInfo[] newArray(int size) {
            return new LogisticsInfo[size];
        }
    };
}
