/*
 * Request body for an acceptance audit, wrapped by the shared RequestBean generic base. Request
 * carries the agent id, an int application type, the agent's area, a storage-area string, imgTude
 * and a list of images. Each image pairs an int type code with its content as a string. The fields
 * are filled only through setters.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.io.Serializable;
import java.util.List;

public class StoreAcceptReq extends RequestBean<StoreAcceptReq.Request> {

    public static class Request {

        /**
         * 代理商id
         */
        private String agentId;
        /**
         * 申请类型
         */
        private int applyType;
        /**
         * 代理人区域:String
         */
        private String agentArea;

        private String imgTude;
        /**
         * 标识店铺面积大小的代理人面积:String
         */
        private String storageArea;

        /**
         * 验收审核图片
         */
        private List<ImgData> images;

        /**
         * Unlike the enclosing Request, this nested type implements Serializable, so image entries
         * can be passed on their own where Serializable is required.
         */
        public static class ImgData implements Serializable {
            /**
             * 验收图片类型
             */
            private int imgType;

            /**
             * 验收图片文件流字符串
             */
            private String imgStream;

            public String getImgStream() {
                return imgStream;
            }

            public int getImgType() {
                return imgType;
            }

            public void setImgStream(String imgStream) {
                this.imgStream = imgStream;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }
        }

        /**
         * Stores the caller's list reference without copying, and getImages returns that same
         * list, so later changes to it show up in the request.
         */
        public void setImages(List<ImgData> images) {
            this.images = images;
        }

        public void setImgTude(String imgTude) {
            this.imgTude = imgTude;
        }

        public String getImgTude() {
            return imgTude;
        }

        public List<ImgData> getImages() {
            return images;
        }

        public String getAgentArea() {
            return agentArea;
        }

        public String getAgentId() {
            return agentId;
        }

        public int getApplyType() {
            return applyType;
        }

        public String getStorageArea() {
            return storageArea;
        }

        public void setAgentArea(String agentArea) {
            this.agentArea = agentArea;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setApplyType(int applyType) {
            this.applyType = applyType;
        }

        public void setStorageArea(String storageArea) {
            this.storageArea = storageArea;
        }
    }

}
