/*
 * Carries a contact's details and region-coded address as one value built in a single constructor
 * call, with getters and no setters. The fields are package-private, so only code in this package
 * can alter them after construction.
 */
package com.prisalin.agentapp2.function.takeexpress.bean;

public class PeopleAddressInfoEvent {

    String type;
    String id;
    String name;
    String phone;
    String maskPhone;

    String provinceName;
    String province;
    String city;
    String cityName;
    String country;
    String countryName;

    String addressInfo;
    /**
     * dataPosition is passed through unchanged; nothing here checks its range.
     */
    int dataPosition;

    /**
     * Each region code comes before its name in the parameter list (province, provinceName, city,
     * cityName, country, countryName), although the fields declare provinceName first. Callers
     * must follow the parameter order.
     */
    public PeopleAddressInfoEvent(String type, String id, String name, String phone, String maskPhone,
                                  String province, String provinceName, String city, String cityName,
                                  String country, String countryName, String addressInfo, int dataPosition) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.maskPhone = maskPhone;

        this.provinceName = provinceName;
        this.province = province;
        this.city = city;
        this.cityName = cityName;
        this.country = country;
        this.countryName = countryName;

        this.addressInfo = addressInfo;
        this.dataPosition = dataPosition;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMaskPhone() {
        return maskPhone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public int getDataPosition() {
        return dataPosition;
    }
}
