/*
 * Carries one download's progress, the total size and the bytes loaded so far, plus an optional
 * tag, so it can be passed between Android components either by Java serialization or as a
 * Parcelable. The parcel form is written by writeToParcel and rebuilt by the Parcel constructor
 * through CREATOR, and both walk the fields in the same order.
 */
package com.prisalin.agentapp2.templatemodel.http.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 文件下载状态信息
 */

public class DownLoadStateBean implements Serializable,Parcelable{

    long total;
    long bytesLoaded;
    String tag;

    /**
     * Leaves tag null; writeString and readString carry that null through a parcel unchanged.
     */
    public DownLoadStateBean(long total,long bytesLoaded){
        this.total = total;
        this.bytesLoaded = bytesLoaded;
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }

    public String getTag() {
        return tag;
    }

    public long getTotal() {
        return total;
    }

    public void setBytesLoaded(long bytesLoaded) {
        this.bytesLoaded = bytesLoaded;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public static final Creator<DownLoadStateBean> CREATOR = new Creator<DownLoadStateBean>() {
        @Override
        public DownLoadStateBean createFromParcel(Parcel in) {
            return new DownLoadStateBean(in);
        }

        @Override
        public DownLoadStateBean[] newArray(int size) {
            return new DownLoadStateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.total);
        dest.writeLong(this.bytesLoaded);
        dest.writeString(this.tag);
    }

    public DownLoadStateBean(long total, long bytesLoaded, String tag) {
        this.total = total;
        this.bytesLoaded = bytesLoaded;
        this.tag = tag;
    }

    /**
     * Reads total, bytesLoaded, then tag, matching writeToParcel; reordering only one side would
     * put values into the wrong fields.
     */
    protected DownLoadStateBean(Parcel in) {
        this.total = in.readLong();
        this.bytesLoaded = in.readLong();
        this.tag = in.readString();
    }
}
