/*
 * A serializable place record holding coordinates, region names and codes, and display text. It
 * can be built from a POI search hit, from a reverse-geocode result, or by merging an earlier item
 * with a reverse-geocode result for the same point. Its static helpers join region names with "-"
 * and strip leading region names off the formatted address. The public fields can be changed
 * freely, and select marks the item chosen in a list.
 */
package com.prisalin.agentapp2.function.mine.activity.map;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prisalin.agentapp2.StringUtils;

import java.io.Serializable;

public class LocationItem implements Serializable {
    public double latitude;
    public double longitude;
    public String country;
    public String province;
    public String city;
    public String district;
    public String township;
    public String title;// 标题
    public String snippet;// 摘要
    /**
     * Only the merge constructor fills this, as getDescription; the other constructors leave it
     * null.
     */
    public String desc;
    /**
     * Stays "" only with the POI constructor; the geocode constructors overwrite it with the
     * geocoder's street.
     */
    public String street = "";
    public String streetNum;
    public String address;
    public String countryCode;
    public String provinceCode;
    public String cityCode;
    public boolean select = false;

    /**
     * Built from a POI hit: country, township, street number and country code stay null. The
     * address is "", so getSimpleDoorName returns "".
     */
    public LocationItem(PoiItem poiInfo) {
        this.latitude = poiInfo.getLatLonPoint().getLatitude();
        this.longitude = poiInfo.getLatLonPoint().getLongitude();
        this.province = poiInfo.getProvinceName();
        this.city = poiInfo.getCityName();
        this.title = poiInfo.getTitle();
        this.snippet = orDefault(poiInfo.getSnippet(), "");
        this.district = orDefault(poiInfo.getAdName(), "");
        this.address = "";

        this.provinceCode = poiInfo.getProvinceCode();
        this.cityCode = poiInfo.getCityCode();

        select = false;
    }

    /**
     * Merge priority varies by field. Country, snippet, country code and city code keep the item's
     * value and fall back to the geocoder's. Province, city and district prefer the geocoder's and
     * fall back to the item's. The province code comes only from the item. Township, street,
     * street number and address come only from the geocoder.
     */
    public LocationItem(LocationItem item, RegeocodeResult regeocodeResult) {
        this.latitude = item.latitude;
        this.longitude = item.longitude;
        this.title = item.title;
        this.country = orDefault(item.country, regeocodeResult.getRegeocodeAddress().getCountry());
        this.province = orDefault(regeocodeResult.getRegeocodeAddress().getProvince(), item.province);
        this.city = orDefault(regeocodeResult.getRegeocodeAddress().getCity(), item.city);
        this.district = orDefault(regeocodeResult.getRegeocodeAddress().getDistrict(), item.district);
        this.snippet = orDefault(item.snippet, "");
        this.township = regeocodeResult.getRegeocodeAddress().getTownship();
        this.street = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
        this.streetNum = regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber();
        this.countryCode = orDefault(item.countryCode, regeocodeResult.getRegeocodeAddress().getCountryCode());
        this.provinceCode = item.provinceCode;
        this.cityCode = orDefault(item.cityCode, regeocodeResult.getRegeocodeAddress().getCityCode());
        this.address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        // This must run last, because getDescription reads address, snippet and title, which are
        // assigned above.
        this.desc = this.getDescription();
    }

    /**
     * Each setter returns this so calls can be chained after a constructor.
     */
    public LocationItem setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public LocationItem setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
        return this;
    }

    public LocationItem setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    /**
     * Coordinates come from the point that was queried, not from the address. Title and snippet
     * are "", while provinceCode and desc stay null.
     */
    public LocationItem(RegeocodeResult regeocodeResult) {
        this.latitude = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
        this.longitude = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
        this.title = "";
        this.country = regeocodeResult.getRegeocodeAddress().getCountry();
        this.province = regeocodeResult.getRegeocodeAddress().getProvince();
        this.city = regeocodeResult.getRegeocodeAddress().getCity();
        this.district = regeocodeResult.getRegeocodeAddress().getDistrict();
        this.snippet = "";
        this.township = regeocodeResult.getRegeocodeAddress().getTownship();
        this.street = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
        this.streetNum = regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber();
        this.countryCode = regeocodeResult.getRegeocodeAddress().getCountryCode();
        this.cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
        this.address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
    }

    private static String orDefault(String str, String defaultValue) {
        return StringUtils.getOrDefault(str, defaultValue);
    }

    /**
     * Folds each piece in through getSplicingStr, skipping null or empty ones. For example, ("",
     * "A", null, "B", "") gives "A", then "A-B".
     */
    static String getAllSplicingStr(String rtStr, String... str) {
        if (str != null && str.length > 0) {
            for (String addrStr : str) {
                rtStr = getSplicingStr(rtStr, addrStr);
            }
        }
        return rtStr;
    }

    /**
     * Pieces are removed only while they lead the remaining text, in the given order. For example,
     * "ABCroad 5" with "A", "B", "C" becomes "road 5". replaceFirst treats each piece as a regular
     * expression. rtStr must not be null whenever some piece is non-null.
     */
    static String getRemainStr(String rtStr, String... str) {
        if (str != null && str.length > 0) {
            for (String addrStr : str) {
                if (addrStr == null || !rtStr.startsWith(addrStr)) {
                    continue;
                }
                rtStr = rtStr.replaceFirst(addrStr, "");
            }
        }
        return rtStr;
    }

    /**
     * ("A", "B") gives "A-B", ("", "B") gives "B", and ("A", null) gives "A".
     */
    static String getSplicingStr(String rtStr, String str) {
        if (TextUtils.isEmpty(str)) {
            return rtStr;
        }

        if (TextUtils.isEmpty(rtStr)) {
            return str;
        }

        rtStr += "-" + str;

        return rtStr;
    }

    /**
     * Gives "province-city-district-township", leaving out any empty level.
     */
    public String getAdministration() {
        return getAllSplicingStr("", province, city, district, township);
    }

    public String getDescription() {
        // Joined with no separator. A null field appears as the text "null".
        return this.address + this.snippet + this.title;
    }

    public String getSimpleDoorName() {
        return getRemainStr(this.address, province, city, district, township);
    }

    public void setSelect(boolean select) {
        this.select = select;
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
