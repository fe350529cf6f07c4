/*
 * Holds one map location (coordinates, administrative names and codes, title, snippet, address) as
 * a serializable value. It can be built from an AMap PoiItem, from a reverse-geocode result, or
 * from an existing bean merged with a reverse-geocode result. Each constructor fills a different
 * subset of fields and leaves the rest at their defaults, so readers must allow for null fields
 * depending on the source. The static helpers join the administrative names with "-" for
 * getAdministration and strip them off the front of the address for getSimpleDoorName.
 */
package com.prisalin.agentapp2.function.mine.activity.map;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.io.Serializable;

public class LocationItemBean implements Serializable {

    /**
     * country, township and streetNum are filled only by the two geocode-based constructors and
     * stay null for a bean built from a PoiItem.
     */
    public String country;

    public String township;

    public String streetNum;

    public String desc;
    public String address;
    public String countryCode;
    public String provinceCode;
    public String cityCode;
    /**
     * The merge constructor does not copy this flag, so a merged bean starts unselected.
     */
    public boolean select = false;
    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String district;
    public String title;
    public String snippet;
    /**
     * Starts as "" and keeps that value only for a PoiItem bean; both geocode constructors
     * overwrite it with the street from the street-number part.
     */
    public String street = "";

    /**
     * Merges an earlier bean with the reverse-geocode result for the same spot. Coordinates and
     * title come from the bean, while street parts, township and formatted address come only from
     * the geocode; the rest go through getData. For country, snippet, countryCode and cityCode the
     * bean's value is passed as getData's value and the geocode's as its default, and for
     * province, city and district the order is reversed.
     */
    public LocationItemBean(LocationItemBean bean, RegeocodeResult regeocodeResult) {
        this.latitude = bean.latitude;
        this.longitude = bean.longitude;
        this.title = bean.title;  // 标识
        this.country = getData(bean.country, regeocodeResult.getRegeocodeAddress().getCountry());
        this.province = getData(regeocodeResult.getRegeocodeAddress().getProvince(), bean.province);
        this.city = getData(regeocodeResult.getRegeocodeAddress().getCity(), bean.city);
        this.district = getData(regeocodeResult.getRegeocodeAddress().getDistrict(), bean.district);
        this.snippet = getData(bean.snippet, "");
        this.township = regeocodeResult.getRegeocodeAddress().getTownship();
        this.street = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
        this.streetNum = regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber();
        this.countryCode = getData(bean.countryCode, regeocodeResult.getRegeocodeAddress().getCountryCode());
        // The geocode result is never asked for a province code, so this is carried over from the
        // bean unchanged, even when null.
        this.provinceCode = bean.provinceCode;
        this.cityCode = getData(bean.cityCode, regeocodeResult.getRegeocodeAddress().getCityCode());
        this.address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        // Must stay last: getDescription concatenates address, snippet and title, so it reads the
        // values set above. Only this constructor fills desc; the others leave it null.
        this.desc = getDescription();
    }

    /**
     * Builds a bean from the geocode result alone; the coordinates come from the query point that
     * was sent, not from the address. title and snippet become "", while provinceCode, desc and
     * select keep their defaults.
     */
    public LocationItemBean(RegeocodeResult regeocodeResult) {
        latitude = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
        longitude = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
        title = "";
        country = regeocodeResult.getRegeocodeAddress().getCountry();
        province = regeocodeResult.getRegeocodeAddress().getProvince();
        city = regeocodeResult.getRegeocodeAddress().getCity();
        district = regeocodeResult.getRegeocodeAddress().getDistrict();
        snippet = "";
        township = regeocodeResult.getRegeocodeAddress().getTownship();
        street = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
        streetNum = regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber();
        countryCode = regeocodeResult.getRegeocodeAddress().getCountryCode();
        cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
        address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
    }

    private static String getData(String value, String defValue) {
        return StringUtils.getSuggestData(value, defValue);
    }

    /**
     * 整合省市区街道成字符串
     *
     * @return String
     */
    public String getAdministration() {
        // Empty and null parts are skipped without doubled dashes, e.g. province "A", city "",
        // district "C", township null gives "A-C".
        return getAllSplicingStr("", province, city, district, township);
    }


    /**
     * 依次去掉开头的各段字符串
     */
    static String getRemainStr(String origin, String... contains) {
        // Prefixes are stripped in the given order, and each is tested only against what is left
        // at that moment. For example, "CityX" with ("Prov", "City") gives "X". origin must be
        // non-null; a null element is skipped.
        if (contains != null) {
            for (String contain : contains) {
                if (contain != null && origin.startsWith(contain)) {
                    origin = origin.replaceFirst(contain, "");
                }
            }
        }
        return origin;

    }

    /**
     * 拼接字符串
     *
     * @param origin 基础字符串
     * @param args   需要拼接的新字符串
     * @return String
     */
    static String getAllSplicingStr(String origin, String... args) {
        if (args != null && args.length > 0) {
            for (String arg : args) {
                origin = getSplicingStr(origin, arg);
            }
        }
        return origin;
    }

    /**
     * @param origin 基础字符串
     * @param arg    需要拼接的新字符串
     * @return String
     */
    static String getSplicingStr(String origin, String arg) {
        // Parts are added in argument order, and the first non-empty part gets no leading dash
        // because origin is still empty then, e.g. ("", "B") gives "B" and then ("B", "C") gives
        // "B-C".
        if (TextUtils.isEmpty(arg)) {
            return origin;
        } else {
            if (TextUtils.isEmpty(origin)) {
                return arg;
            } else {
                return origin + "-" + arg;
            }
        }
    }

    /**
     * For a PoiItem, address is set to "", so getSimpleDoorName yields "" and getDescription
     * starts with the snippet; country, township, streetNum, countryCode and desc stay null.
     */
    public LocationItemBean(PoiItem poiItem) {
        this.latitude = poiItem.getLatLonPoint().getLatitude();
        this.longitude = poiItem.getLatLonPoint().getLongitude();
        this.province = poiItem.getProvinceName();
        this.city = poiItem.getCityName();
        this.title = poiItem.getTitle(); // 大门牌名
        this.snippet = getData(poiItem.getSnippet(), "");
        this.district = getData(poiItem.getAdName(), "");
        this.address = "";
        this.provinceCode = poiItem.getProvinceCode();
        this.cityCode = poiItem.getCityCode();
        this.select = false;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }


    /**
     * The setters return this so codes can be chained onto a newly built bean, e.g. new
     * LocationItemBean(poiItem).setCountryCode(code).
     */
    public LocationItemBean setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
        return this;
    }

    public LocationItemBean setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public LocationItemBean setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    /**
     * Plain concatenation with no separators; a null field appears as the text "null".
     */
    public String getDescription() {
        return address + snippet + title;
    }

    public String getSimpleDoorName() {
        // Strips province, city, district and township from the front of address in that order,
        // e.g. province "P", city "C", district "D", township null and address "PCDRoad 5" give
        // "Road 5". address must be non-null, since startsWith is called on it.
        return getRemainStr(address, province, city, district, township);
    }

    @Override
    public String toString() {
        return "LocationItemBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", township='" + township + '\'' +
                ", title='" + title + '\'' +
                ", snippet='" + snippet + '\'' +
                ", desc='" + desc + '\'' +
                ", street='" + street + '\'' +
                ", address='" + address + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", select=" + select +
                '}';
    }
}
