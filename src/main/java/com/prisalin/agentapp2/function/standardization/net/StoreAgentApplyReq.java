/*
 * Request body for the standardization application, wrapped in RequestBean with Request as its
 * payload. Request holds the site's areas as ints, an address remark, norm type, a deduct flag and
 * town fields with coordinates as strings. It also holds a list of ImagesBean entries, each with
 * its own coordinates, type and image data. StoreStandardizationModel.requestAgentApply takes
 * values matching every field except village and villageName, for which it has no parameters.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * des:商圈申请标准化
 */

public class StoreAgentApplyReq extends RequestBean<StoreAgentApplyReq.Request> {

    /**
     * Plain mutable bean; every field starts as null or 0 until its setter is called.
     */
    public static class Request {

        private String agentId;
        /**
         * Area values are whole numbers, so any fractional input must be rounded or cut before it
         * is set.
         */
        private int agentArea;
        private int storageArea;
        private String addressRemark;
        /**
         * The same int as the normType argument of requestAgentApply.
         */
        private int normType;
        /**
         * Kept as a String, not a boolean, so its accepted values are whatever text the server
         * expects.
         */
        private String deductFlag;
        private String town;
        private String townName;
        /**
         * The model's application call has no village arguments, so these two stay null unless set
         * elsewhere.
         */
        private String village;
        private String villageName;
        private String townSiteAddress;
        /**
         * Latitude and longitude are kept as text, so no numeric conversion or rounding happens on
         * this side.
         */
        private String townSiteLatitude;
        private String townSiteLongitude;
        /**
         * Photos attached to the application; the model passes the caller's list straight through.
         */
        private List<ImagesBean> images;

        public String getAgentId() {
            return agentId;
        }

        public int getAgentArea() {
            return agentArea;
        }

        public int getStorageArea() {
            return storageArea;
        }

        public String getAddressRemark() {
            return addressRemark;
        }

        public int getNormType() {
            return normType;
        }

        public String getDeductFlag() {
            return deductFlag;
        }

        public String getTown() {
            return town;
        }

        public String getTownName() {
            return townName;
        }

        public String getVillage() {
            return village;
        }

        public String getVillageName() {
            return villageName;
        }

        public String getTownSiteAddress() {
            return townSiteAddress;
        }

        public String getTownSiteLatitude() {
            return townSiteLatitude;
        }

        public String getTownSiteLongitude() {
            return townSiteLongitude;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentArea(int agentArea) {
            this.agentArea = agentArea;
        }

        public void setStorageArea(int storageArea) {
            this.storageArea = storageArea;
        }

        public void setAddressRemark(String addressRemark) {
            this.addressRemark = addressRemark;
        }

        public void setNormType(int normType) {
            this.normType = normType;
        }

        public void setDeductFlag(String deductFlag) {
            this.deductFlag = deductFlag;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public void setTownName(String townName) {
            this.townName = townName;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
        }

        public void setTownSiteAddress(String townSiteAddress) {
            this.townSiteAddress = townSiteAddress;
        }

        public void setTownSiteLatitude(String townSiteLatitude) {
            this.townSiteLatitude = townSiteLatitude;
        }

        public void setTownSiteLongitude(String townSiteLongitude) {
            this.townSiteLongitude = townSiteLongitude;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        /**
         * One attached photo, with its own coordinates kept as strings and a text imageType.
         */
        public static class ImagesBean {
            private String latitude;
            private String longitude;
            private String imageType;
            /**
             * Image content is held as a String, so binary data must be turned into text before it
             * is set.
             */
            private String imgStream;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getImageType() {
                return imageType;
            }

            public String getImgStream() {
                return imgStream;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setImageType(String imageType) {
                this.imageType = imageType;
            }

            public void setImgStream(String imgStream) {
                this.imgStream = imgStream;
            }
        }
    }
}
