package com.prisalin.agentapp2.function.main.net;

import java.util.List;

/**
 * Answer of the picture service: home banners and pop-ups, or the rows of one picture type.
 */
public class CarouselRes {

    public static class CarouselResponse {

        private boolean result;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private List<BannerBean> banner;
            private List<BannerBean> pop;
            private List<BannerBean> rows;

            public List<BannerBean> getBanner() {
                return banner;
            }

            public List<BannerBean> getPop() {
                return pop;
            }

            public List<BannerBean> getRows() {
                return rows;
            }

            /**
             * forwardType "1" opens a WeChat mini program (wxAppId, sourceUrl as its path), "2"
             * the health record and anything else sourceUrl as a web page.
             */
            public static class BannerBean {

                private String image;
                private String title;
                private String sourceUrl;
                private String forwardType;
                private String wxAppId;
                private String id;
                /** 1: a full-screen pop-up that is shown once per id. */
                private int popupType;
                /** Marks the banner the pop-up's strip shows as current. */
                public transient boolean select;

                public String getImage() {
                    return image;
                }

                public String getTitle() {
                    return title;
                }

                public String getSourceUrl() {
                    return sourceUrl;
                }

                public String getForwardType() {
                    return forwardType;
                }

                public String getWxAppId() {
                    return wxAppId;
                }

                public String getId() {
                    return id;
                }

                public int getPopupType() {
                    return popupType;
                }
            }
        }
    }
}
