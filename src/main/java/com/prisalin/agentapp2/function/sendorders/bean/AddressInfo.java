/*
 * Holds one address-book entry for the send-orders feature and lets it be written to and rebuilt
 * from an Android Parcel. convertBeanToInfo turns a server row into an entry. It copies the
 * province, city and county codes as strings and looks up their names in AreaDatabase. It then
 * builds the display address from those names, while the row's own address text becomes
 * detailAddress. writeToParcel and the Parcel constructor must write and read the same fields in
 * the same order.
 */
package com.prisalin.agentapp2.function.sendorders.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.sendorders.net.AddressBookQueryRes;
import com.prisalin.modulemarketbase.database.AreaDatabase;

public class AddressInfo implements Parcelable {
    private int id;
    private String name;
    private String phone;
    /**
     * Province, city and county each come as a name and code pair: the codes are what add and
     * update requests send, and the names are looked up from them for display.
     */
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String county;
    private String countyCode;
    /**
     * Space-joined province, city and county names, so names P, C and D give "P C D"; the street
     * part lives in detailAddress.
     */
    private String address;
    private String detailAddress;
    private String type;
    /**
     * agentId, createTime and updateTime are not written by writeToParcel, so an entry rebuilt
     * from a Parcel has them at 0.
     */
    private int agentId;
    private long createTime;
    private long updateTime;

    public AddressInfo() {
    }

    /**
     * Returns a new entry in every case; when bean or context is null, no setter runs and every
     * field keeps its default (null strings, id 0).
     */
    public static AddressInfo convertBeanToInfo(AddressBookQueryRes.Response.DataBean.RowsBean bean, Context context) {
        AddressInfo info = new AddressInfo();
        if(bean != null && context != null) {
            info.setId(bean.getId());
            info.setName(StringUtils.safeString(bean.getName()));
            info.setPhone(StringUtils.safeString(bean.getPhone()));
            // Concatenating with "" gives each code as a string, whatever type the row returns, so
            // the lookups below receive string codes.
            info.setProvinceCode("" + bean.getProvince());
            info.setCityCode("" + bean.getCity());
            info.setCountyCode("" + bean.getCounty());
            // The names are looked up only after the codes are set, because each lookup reads its
            // code back through the getter.
            info.setProvince(StringUtils.safeString(AreaDatabase.getInstance(context).getProvinceName(info.getProvinceCode())));
            info.setCity(StringUtils.safeString(AreaDatabase.getInstance(context).getCityName(info.getCityCode())));
            info.setCounty(StringUtils.safeString(AreaDatabase.getInstance(context).getCountyName(info.getCountyCode())));
            info.setDetailAddress(StringUtils.safeString(bean.getAddress()));
            // Built only after the three names are resolved, since it joins them with single
            // spaces.
            info.setAddress(info.getProvince() + " " + info.getCity() + " " + info.getCounty());
            info.setType(StringUtils.safeString(bean.getType()));
        }
        return info;
    }

    public String getAddress() {
        return address;
    }

    public int getAgentId() {
        return agentId;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCounty() {
        return county;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve fields are written in a fixed order that the Parcel constructor reads back one
        // for one; a new field must go at the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.provinceCode);
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeString(this.county);
        dest.writeString(this.countyCode);
        dest.writeString(this.address);
        dest.writeString(this.detailAddress);
        dest.writeString(this.type);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch would shift every later value
     * into the wrong field.
     */
    protected AddressInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.provinceCode = in.readString();
        this.city = in.readString();
        this.cityCode = in.readString();
        this.county = in.readString();
        this.countyCode = in.readString();
        this.address = in.readString();
        this.detailAddress = in.readString();
        this.type = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild single entries and arrays of
     * entries from a Parcel.
     */
    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
