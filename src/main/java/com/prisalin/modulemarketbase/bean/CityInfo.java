/*
 * Plain mutable record of one city: its code, its name and the code of the province it belongs to.
 */
package com.prisalin.modulemarketbase.bean;

public class CityInfo {
    private String city_id;  // 市编码
    private String city_name;  // 市名称
    private String province_id;  // 省编码

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }
}
