package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The freight quoted for one parcel: courier, from and to province, weight in kg.
 */
public class QueryFreightRes extends ResponseBean<QueryFreightRes.QueryFreightResponse> {

    public static class QueryFreightResponse {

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

        public static class DataBean {

            /** Price in yuan, two decimals. */
            private String freight;

            public String getFreight() {
                return freight;
            }
        }
    }
}
