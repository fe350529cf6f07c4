/*
 * Parcelable holder for version details: a forceUpdate int plus version name, version code,
 * package URL and comment strings. Getters turn a null string into an empty one, while setters
 * store whatever they get. writeToParcel, readFromParcel and the Parcel constructor must all keep
 * the same order, one int and then the four strings, and CREATOR rebuilds objects through that
 * constructor.
 */
package com.prisalin.checkinstall.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WtVersionBean implements Parcelable {

    private int forceUpdate;
    private String versionName;
    private String versionCode;
    private String packageUrl;
    private String versionComment;

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersionName() {
        // Null maps to "", so a bean read from a parcel that carried a null string still returns
        // empty here.
        return versionName == null ? "" : versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode == null ? "" : versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageUrl() {
        return packageUrl == null ? "" : packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getVersionComment() {
        return versionComment == null ? "" : versionComment;
    }

    public void setVersionComment(String versionComment) {
        this.versionComment = versionComment;
    }

    public WtVersionBean() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format; reordering or adding a field needs the same
        // change in readFromParcel and the Parcel constructor, or values shift into the wrong
        // fields.
        dest.writeInt(this.forceUpdate);
        dest.writeString(this.versionName);
        dest.writeString(this.versionCode);
        dest.writeString(this.packageUrl);
        dest.writeString(this.versionComment);
    }

    /**
     * Refills an existing object in place, in the same order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.forceUpdate = source.readInt();
        this.versionName = source.readString();
        this.versionCode = source.readString();
        this.packageUrl = source.readString();
        this.versionComment = source.readString();
    }

    protected WtVersionBean(Parcel in) {
        this.forceUpdate = in.readInt();
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.packageUrl = in.readString();
        this.versionComment = in.readString();
    }

    public static final Parcelable.Creator<WtVersionBean> CREATOR = new Parcelable.Creator<WtVersionBean>() {
        @Override
        public WtVersionBean createFromParcel(Parcel source) {
            return new WtVersionBean(source);
        }

        @Override
        public WtVersionBean[] newArray(int size) {
            return new WtVersionBean[size];
        }
    };
}
