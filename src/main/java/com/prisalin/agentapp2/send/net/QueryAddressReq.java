/*
 * Builds a paged address search payload. Request carries the page size, the page number and the
 * search text, plus a nested HightLight object that holds four strings of highlight settings.
 */
package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryAddressReq extends RequestBean<QueryAddressReq.Request> {
    public static class Request {
        /**
         * Neither paging value has a bounds check, so 0 or negative values are sent as given, and
         * nothing here fixes whether pages start at 0 or 1.
         */
        private int pageSize;
        private int pageNum;
        private String content;
        /**
         * This stays null unless setHighlight is called, and then it holds that same HightLight
         * instance rather than a copy.
         */
        private HightLight highlight;

        public String getContent() {
            return content;
        }

        public HightLight getHighlight() {
            return highlight;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHighlight(HightLight highlight) {
            this.highlight = highlight;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * This is a static nested class, so it can be created without a Request instance and
         * attached later with setHighlight.
         */
        public static class HightLight {

            private String postTag;
            private String preTag;
            private String prefix;
            private String suffix;

            public String getPostTag() {
                return postTag;
            }

            public String getPreTag() {
                return preTag;
            }

            public String getPrefix() {
                return prefix;
            }

            public String getSuffix() {
                return suffix;
            }

            public void setPostTag(String postTag) {
                this.postTag = postTag;
            }

            public void setPreTag(String preTag) {
                this.preTag = preTag;
            }

            public void setPrefix(String prefix) {
                this.prefix = prefix;
            }

            public void setSuffix(String suffix) {
                this.suffix = suffix;
            }
        }
    }
}
