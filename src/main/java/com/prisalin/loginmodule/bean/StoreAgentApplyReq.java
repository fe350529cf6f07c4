/*
 * Plain data holder for an agent store application: the nested Request carries an agent id, area
 * and type numbers, town and village codes with names, a site address with latitude and longitude
 * strings, and a list of ImagesBean entries. StoreAgentApplyReq adds no members of its own and
 * only binds Request as the type argument of RequestBean. Callers fill a Request through its
 * setters and read values back through its getters. Nothing here validates, copies or converts a
 * value, so strings such as the coordinates keep whatever format the caller set.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds no fields; all request data lives in the nested Request, which is bound as RequestBean's
 * type argument.
 */
public class StoreAgentApplyReq extends RequestBean<StoreAgentApplyReq.Request> {
    /**
     * Static nested, so instances can be created without an outer StoreAgentApplyReq. Object
     * fields stay null and int fields stay 0 until their setters run.
     */
    public static class Request {
        private String addressRemark;
        /**
         * agentArea, normType and storageArea are primitive ints, so an unset value reads as 0,
         * not null, and cannot be told apart from an explicit zero.
         */
        private int agentArea;
        private String agentId;
        private String deductFlag;
        /**
         * setImages stores the caller's list reference without copying and getImages returns that
         * same reference, so later changes to the list are seen through this object.
         */
        private List<ImagesBean> images;
        private int normType;
        private String siteTown;
        private String siteTownName;
        private String siteVillage;
        private String siteVillageName;
        private int storageArea;
        private String town;
        private String townName;
        private String townSiteAddress;
        /**
         * Latitude and longitude are kept as strings, so no numeric range is checked here.
         */
        private String townSiteLatitude;
        private String townSiteLongitude;
        private String village;
        private String villageName;
        /**
         * Every instance starts with "new"; no method in this class assigns it.
         */
        private String appVersion="new";

        public String getAddressRemark() {
            return addressRemark;
        }

        public int getAgentArea() {
            return agentArea;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getDeductFlag() {
            return deductFlag;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public int getNormType() {
            return normType;
        }

        public int getStorageArea() {
            return storageArea;
        }

        public String getTown() {
            return town;
        }

        public String getTownName() {
            return townName;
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

        public String getVillage() {
            return village;
        }

        public String getVillageName() {
            return villageName;
        }

        public void setAddressRemark(String addressRemark) {
            this.addressRemark = addressRemark;
        }

        public void setAgentArea(int agentArea) {
            this.agentArea = agentArea;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setDeductFlag(String deductFlag) {
            this.deductFlag = deductFlag;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public void setNormType(int normType) {
            this.normType = normType;
        }

        public void setSiteTown(String siteTown) {
            this.siteTown = siteTown;
        }

        public void setSiteTownName(String siteTownName) {
            this.siteTownName = siteTownName;
        }

        public void setSiteVillage(String siteVillage) {
            this.siteVillage = siteVillage;
        }

        public void setSiteVillageName(String siteVillageName) {
            this.siteVillageName = siteVillageName;
        }

        public void setStorageArea(int storageArea) {
            this.storageArea = storageArea;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public void setTownName(String townName) {
            this.townName = townName;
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

        public void setVillage(String village) {
            this.village = village;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
        }


        /**
         * One image entry of the application. It implements Serializable so instances can pass
         * through Java object serialization; every field is a string that stays null until set.
         */
        public static class ImagesBean implements Serializable {
            /**
             * 图片类型
             */
            private String imageType;

            /**
             * 图片流
             */
            private String imgStream;

            /**
             * 纬度
             */
            private String latitude;

            /**
             * 经度
             */
            private String longitude;

            /**
             * 上传后的文件地址
             */
            private String picAddress;

            public String getImageType() {
                return imageType;
            }

            public String getImgStream() {
                return imgStream;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getPicAddress() {
                return picAddress;
            }

            public void setImageType(String imageType) {
                this.imageType = imageType;
            }

            public void setImgStream(String imgStream) {
                this.imgStream = imgStream;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setPicAddress(String picAddress) {
                this.picAddress = picAddress;
            }
        }
    }


}
