/*
 * Holds one page of splash pictures as the Response payload of the generic ResponseBean. The
 * Response carries a result flag and a DataBean, the DataBean a list of rows, and each RowsBean
 * one picture with its link, display time, link kind and program id. A reader therefore walks from
 * response to data to rows, in that order.
 */
package com.prisalin.loginmodule.bean;

import java.util.List;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class SplashInfoRes extends ResponseBean<SplashInfoRes.Response> {
    /**
     * The picture service answers this shape directly, without the gateway envelope.
     */
    public static class Response {
        /**
         * A primitive, so an answer without result reads false.
         */
        private boolean result;
        /**
         * Null when the answer has no data, and the rows inside it can be null too, so each level
         * needs a check before the next.
         */
        private DataBean data;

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

        /**
         * One page of splash pictures.
         */
        public static class DataBean {
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * A picture, the link it opens, its display time in seconds, the kind of link
             * (0 web page, 1 mini program) and the mini program id.
             */
            public static class RowsBean {
                private String image;
                private String sourceUrl;
                /**
                 * Kept as a string, so any use as a number of seconds needs parsing by the caller.
                 */
                private String showTime;
                /**
                 * An int that reads 0 when the answer omits it, and 0 is the web page kind, so a
                 * row without a kind looks the same as a web page row.
                 */
                private int forwardType;
                private String wxAppId;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getSourceUrl() {
                    return sourceUrl;
                }

                public void setSourceUrl(String sourceUrl) {
                    this.sourceUrl = sourceUrl;
                }

                public String getShowTime() {
                    return showTime;
                }

                public void setShowTime(String showTime) {
                    this.showTime = showTime;
                }

                public int getForwardType() {
                    return forwardType;
                }

                public void setForwardType(int forwardType) {
                    this.forwardType = forwardType;
                }

                public String getWxAppId() {
                    return wxAppId;
                }

                public void setWxAppId(String wxAppId) {
                    this.wxAppId = wxAppId;
                }
            }
        }
    }
}
