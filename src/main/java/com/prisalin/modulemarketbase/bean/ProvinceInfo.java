/*
 * Data holder for one province record with snake_case accessors, a full constructor, and a
 * no-argument constructor to fill through setters.
 */
package com.prisalin.modulemarketbase.bean;

public class ProvinceInfo {
    private String big_area;
    private String fir_letter;
    private String is_beyond;
    private String is_delete;
    private String mini_name;    // 省份简称
    private String province_id;   // 省份编码
    private String province_name;  // 省份全称

    public String getBig_area() {
        return big_area;
    }

    /**
     * The first-letter accessors are named getF_letter and setF_letter although the field is
     * fir_letter, unlike CountyInfo's getFir_letter, so a lookup by field name will not find them.
     */
    public String getF_letter() {
        return fir_letter;
    }

    public String getIs_beyond() {
        return is_beyond;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getMini_name() {
        return mini_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setBig_area(String big_area) {
        this.big_area = big_area;
    }

    public void setF_letter(String fir_letter) {
        this.fir_letter = fir_letter;
    }

    public void setIs_beyond(String is_beyond) {
        this.is_beyond = is_beyond;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public void setMini_name(String mini_name) {
        this.mini_name = mini_name;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    /**
     * Parameter order is province_id, province_name, mini_name, big_area, is_beyond, fir_letter,
     * is_delete, which differs from the field declaration order. All are strings, so a swapped
     * argument compiles without error.
     */
    public ProvinceInfo(String province_id, String province_name, String mini_name, String big_area, String is_beyond, String fir_letter, String is_delete) {
        this.big_area = big_area;
        this.fir_letter = fir_letter;
        this.is_beyond = is_beyond;
        this.is_delete = is_delete;
        this.mini_name = mini_name;
        this.province_id = province_id;
        this.province_name = province_name;
    }

    public ProvinceInfo() {
    }
}
