/*
 * Plain holder for one image record: a numeric type, the image as text, an address, and latitude
 * and longitude kept as strings. It has no logic beyond getters and setters, so every field stays
 * null, or 0 for imageType, until it is set.
 */
package com.prisalin.agentapp2.function.standardization.bean;

public class StoreImageBean {

    private int imageType;
    /**
     * Holds image data as text, in the same form as the Base64 imageStream built elsewhere in this
     * package.
     */
    private String imageStream;
    private String picAddress;
    /**
     * Coordinates are strings here, not doubles, so any number formatting must happen before they
     * are set.
     */
    private String imageLatitude;
    private String imageLongitude;

    public String getImageLatitude() {
        return imageLatitude;
    }

    public String getImageLongitude() {
        return imageLongitude;
    }

    public String getImageStream() {
        return imageStream;
    }

    public int getImageType() {
        return imageType;
    }

    public String getPicAddress() {
        return picAddress;
    }

    public void setImageLatitude(String imageLatitude) {
        this.imageLatitude = imageLatitude;
    }

    public void setImageLongitude(String imageLongitude) {
        this.imageLongitude = imageLongitude;
    }

    public void setImageStream(String imageStream) {
        this.imageStream = imageStream;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
    }
}
