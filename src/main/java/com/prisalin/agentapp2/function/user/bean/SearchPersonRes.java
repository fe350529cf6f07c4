package com.prisalin.agentapp2.function.user.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Salesmen whose name or code matches the search.
 */
public class SearchPersonRes extends ResponseBean<SearchPersonRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String ywyCode;
            private String ywyName;
            private String ywyPhone;

            public String getYwyCode() {
                return ywyCode;
            }

            public String getYwyName() {
                return ywyName;
            }

            public String getYwyPhone() {
                return ywyPhone;
            }
        }
    }
}
