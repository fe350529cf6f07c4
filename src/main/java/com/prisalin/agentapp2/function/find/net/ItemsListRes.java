package com.prisalin.agentapp2.function.find.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * A page of the materials the store can download: each with its picture (the file), title and
 * the time it was made.
 */
public class ItemsListRes extends ResponseBean<ItemsListRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        private List<ItemBean> data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public List<ItemBean> getData() {
            return data;
        }
    }

    public static class ItemBean {
        private String imageUrl;
        private String title;
        private String createTime;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
