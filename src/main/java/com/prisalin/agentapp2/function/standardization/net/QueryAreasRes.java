package com.prisalin.agentapp2.function.standardization.net;

import java.util.List;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Areas of one level under a parent.
 */
public class QueryAreasRes extends ResponseBean<QueryAreasRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        private List<Data> data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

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

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public static class Data {
            private String id;
            private String name;
            private String isSubsidize;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIsSubsidize() {
                return isSubsidize;
            }

            public void setIsSubsidize(String isSubsidize) {
                this.isSubsidize = isSubsidize;
            }
        }
    }
}
