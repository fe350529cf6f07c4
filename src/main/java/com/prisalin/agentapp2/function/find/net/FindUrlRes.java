/*
 * Reply listing the web pages the discover tab opens: Response wraps code, message and result
 * around a DataBean whose deviceUrl and groupPurchaseUrl are read through getters only.
 */
package com.prisalin.agentapp2.function.find.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The pages the discover tab opens: the device shop and the group purchase.
 */
public class FindUrlRes extends ResponseBean<FindUrlRes.Response> {

    public static class Response {

        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * DataBean is nested inside Response, so it is named FindUrlRes.Response.DataBean.
         */
        public static class DataBean {

            private String deviceUrl;
            private String groupPurchaseUrl;

            public String getDeviceUrl() {
                return deviceUrl;
            }

            public String getGroupPurchaseUrl() {
                return groupPurchaseUrl;
            }
        }
    }
}
