/*
 * Serializable holder for one address edit. It carries region fields (province, city, county,
 * siteTown, siteVillage) alongside paired ...Name fields, a free-text address and a settled
 * address, coordinates, images, and integer area and type values. It has no logic: every accessor
 * reads or writes its field directly.
 */
package com.prisalin.loginmodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also serializes each element of a non-empty imgs list.
 * StoreAgentApplyReq.Request.ImagesBean must therefore be Serializable too, or writing the object
 * fails with NotSerializableException.
 */
public class AddressChangeBean implements Serializable {

    private String province;

    private String city;

    private String settledAddr;

    /**
     * The double coordinates default to 0.0 when never set, which cannot be told apart from a real
     * zero. The string pair addrLatitude/addrLongitude is null when unset instead.
     */
    private double latitude;

    private double longitude;

    private String address;

    private String county;

    /**
     * Stored and returned as the same list object, so changes the caller makes after setImgs show
     * up here.
     */
    private List<StoreAgentApplyReq.Request.ImagesBean> imgs;

    public List<StoreAgentApplyReq.Request.ImagesBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<StoreAgentApplyReq.Request.ImagesBean> imgs) {
        this.imgs = imgs;
    }

    /**
     * This and the other int fields (agentArea, mTypeStore) read 0 when never set.
     */
    private int storageArea;

    private String cityName;
    private String countyName;
    private String streetName;
    private String provinceName;

    private String siteTown;
    private String siteVillage;

    private String siteTownName;

    private String siteVillageName;

    /**
     * Kept as strings, separate from the double latitude/longitude; nothing here converts between
     * the two pairs or keeps them in step.
     */
    private String addrLatitude;
    private String addrLongitude;


    public String getSiteTown() {
        return siteTown;
    }

    public void setSiteTown(String siteTown) {
        this.siteTown = siteTown;
    }

    public String getSiteVillage() {
        return siteVillage;
    }

    public void setSiteVillage(String siteVillage) {
        this.siteVillage = siteVillage;
    }

    public String getSiteTownName() {
        return siteTownName;
    }

    public void setSiteTownName(String siteTownName) {
        this.siteTownName = siteTownName;
    }

    public String getSiteVillageName() {
        return siteVillageName;
    }

    public void setSiteVillageName(String siteVillageName) {
        this.siteVillageName = siteVillageName;
    }

    public String getAddrLatitude() {
        return addrLatitude;
    }

    public void setAddrLatitude(String addrLatitude) {
        this.addrLatitude = addrLatitude;
    }

    public String getAddrLongitude() {
        return addrLongitude;
    }

    public void setAddrLongitude(String addrLongitude) {
        this.addrLongitude = addrLongitude;
    }
    private int mTypeStore;

    public int getmTypeStore() {
        return mTypeStore;
    }

    public void setmTypeStore(int mTypeStore) {
        this.mTypeStore = mTypeStore;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    private int agentArea;

    public int getAgentArea() {
        return agentArea;
    }

    public void setAgentArea(int agentArea) {
        this.agentArea = agentArea;
    }

    public int getStorageArea() {
        return storageArea;
    }

    public void setStorageArea(int storageArea) {
        this.storageArea = storageArea;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSettledAddr() {
        return settledAddr;
    }

    public void setSettledAddr(String settledAddr) {
        this.settledAddr = settledAddr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
