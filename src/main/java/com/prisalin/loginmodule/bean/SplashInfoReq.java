/*
 * Carries the page and picture type of a splash picture request as the Request payload of the
 * generic RequestBean.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SplashInfoReq extends RequestBean<SplashInfoReq.Request> {
    /**
     * Page of splash pictures to fetch.
     */
    public static class Request {
        /**
         * Page number and size are strings with no default and no range check, and any left unset
         * stays null.
         */
        private String pageNum;
        private String pageSize;
        private String picType;

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getPicType() {
            return picType;
        }

        public void setPicType(String picType) {
            this.picType = picType;
        }
    }
}
