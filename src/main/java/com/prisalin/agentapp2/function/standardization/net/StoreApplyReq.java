/*
 * Request body for a store application audit, wrapped by the shared RequestBean generic base. It
 * mirrors StoreAcceptReq but sends the agent's latitude and longitude instead of area fields.
 * Request holds the agent id, an int application type, the two coordinates as strings, imgTude and
 * a list of typed image entries. StoreApplyBean carries the same coordinate and type fields, so
 * values move from it into this request by hand.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.io.Serializable;
import java.util.List;

public class StoreApplyReq extends RequestBean<StoreApplyReq.Request> {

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
         * 标识店铺具体位置的代理人纬度:String
         */
        private String agentLatitude;
        /**
         * 标识店铺具体位置的代理人经度:String
         */
        private String agentLongitude;

        private String imgTude;

        /**
         * 审核图片
         */
        private List<ImgsBean> images;

        /**
         * Has the same shape as StoreAcceptReq.Request.ImgData but is a distinct type, so a List
         * of one cannot be assigned to the other; entries must be rebuilt field by field.
         */
        public static class ImgsBean implements Serializable {

            /**
             * 图片的类型
             */
            private int imgType;

            /**
             * 图片文件流字符串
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
         * Keeps the caller's list reference as is; getImages returns the same list, so edits made
         * after this call reach the request.
         */
        public void setImages(List<ImgsBean> images) {
            this.images = images;
        }

        public void setImgTude(String imgTude) {
            this.imgTude = imgTude;
        }

        public String getImgTude() {
            return imgTude;
        }

        public List<ImgsBean> getImages() {
            return images;
        }

        public String getAgentId() {
            return agentId;
        }

        public int getApplyType() {
            return applyType;
        }

        public String getAgentLatitude() {
            return agentLatitude;
        }

        public String getAgentLongitude() {
            return agentLongitude;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setApplyType(int applyType) {
            this.applyType = applyType;
        }

        /**
         * Coordinates stay strings end to end, matching StoreApplyBean; no parsing or range check
         * happens here.
         */
        public void setAgentLatitude(String agentLatitude) {
            this.agentLatitude = agentLatitude;
        }

        public void setAgentLongitude(String agentLongitude) {
            this.agentLongitude = agentLongitude;
        }
    }

}
