/*
 * Reply body for the banner query, nested three deep: Response holds a code, a message, a result
 * flag and a DataBean, whose banner list holds BannerBean items of image, title and sourceUrl.
 * Every member is a get/set pair with no checks, so unset strings and an unset list stay null.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Reply to queryRotationPic: the shop banners.
 */
public class QueryRotationPicResp extends ResponseBean<QueryRotationPicResp.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Null until set, so a reader goes through getData() and then getBanner(), checking for
         * null at each step.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * The only field of DataBean; nothing here limits its length to the page size sent
             * with the request.
             */
            private List<BannerBean> banner;

            public List<BannerBean> getBanner() {
                return banner;
            }

            public void setBanner(List<BannerBean> banner) {
                this.banner = banner;
            }

            public static class BannerBean {
                private String image;
                private String title;
                /**
                 * Kept as a string; this class does not check that it is a well-formed link.
                 */
                private String sourceUrl;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSourceUrl() {
                    return sourceUrl;
                }

                public void setSourceUrl(String sourceUrl) {
                    this.sourceUrl = sourceUrl;
                }
            }
        }
    }
}
