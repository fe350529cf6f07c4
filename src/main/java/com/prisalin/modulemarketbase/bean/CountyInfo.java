/*
 * Data holder for one county record, with snake_case accessors that mirror its fields and two
 * constructors: a no-argument one to fill through setters, and a full one.
 */
package com.prisalin.modulemarketbase.bean;

public class CountyInfo {
    private String city_id;  // 市编码
    private String county_id;  // 县编码
    private String county_name;  // “县”名称
    private String fir_letter;   // 首字母
    private String is_beyond;
    private String is_delete;

    public String getCity_id() {
        return city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public String getCounty_name() {
        return county_name;
    }

    public String getFir_letter() {
        return fir_letter;
    }

    public String getIs_beyond() {
        return is_beyond;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public void setFir_letter(String fir_letter) {
        this.fir_letter = fir_letter;
    }

    public void setIs_beyond(String is_beyond) {
        this.is_beyond = is_beyond;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    /**
     * Parameters come in a different order from the field declarations: county id and name first,
     * then city id, is_beyond, fir_letter and is_delete. All are strings, so callers must follow
     * this signature rather than the field list, and a swapped argument still compiles.
     */
    public CountyInfo(String county_id, String county_name, String city_id, String is_beyond, String fir_letter, String is_delete) {
        this.county_id = county_id;
        this.county_name = county_name;
        this.city_id = city_id;
        this.is_beyond = is_beyond;
        this.fir_letter = fir_letter;
        this.is_delete = is_delete;
    }
    /**
     * Leaves every field null until the setters are called.
     */
    public CountyInfo(){

    }
}
