/*
 * Mutable holder for one photo page: ship id, company, one time string, the photo as a string
 * and/or raw bytes, a type code and an editable flag. PhotoDetailHelper fills it through the
 * setters, using type 0 for the arrival photo and 1 for the sign photo.
 */
package com.prisalin.agentapp2.stock.stock.info;

public class PhotoItem {
    /**
     * Defaults to 0, so an item whose type is never set counts as the arrival kind.
     */
    private int type = 0;
    private String shipId;
    private String company;
    private String arriveTime;
    private String photo;
    private byte[] photoBytes;
    private boolean editable;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getPhoto() {
        return photo;
    }

    public byte[] getPhotoBytes() {
        return photoBytes;
    }

    public String getShipId() {
        return shipId;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getCompany() {
        return company;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoBytes(byte[] photoBytes) {
        this.photoBytes = photoBytes;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }
}
