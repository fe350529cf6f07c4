package com.prisalin.modulemarketbase.bean;

/**
 * One city row of the area database.
 */
public class CityInfo {
    private String city_id;     // 城市编码
    private String city_name;   // 城市名称

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
