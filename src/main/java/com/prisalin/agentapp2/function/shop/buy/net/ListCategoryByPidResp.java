/*
 * Reply body for a category query: a code, a message and a result flag beside a list of DataBean,
 * each one category with its index, parent index, name and picture link.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Reply to listCategoryByPid: the categories under one parent.
 */
public class ListCategoryByPidResp extends ResponseBean<ListCategoryByPidResp.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Null when unset, which is different from an empty list of categories.
         */
        private List<DataBean> data;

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

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * An int, the same type ShopNetManager takes as pid when listing a level and as
             * categoryIdx or parentCategoryIdx when querying goods.
             */
            private int idx;
            /**
             * The parent index as an int; it reads 0 if never set, which a caller cannot tell
             * apart from a real 0.
             */
            private int pid;
            private String name;
            /**
             * A string link, null when none was set.
             */
            private String imageUrl;

            public int getIdx() {
                return idx;
            }

            public void setIdx(int idx) {
                this.idx = idx;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
