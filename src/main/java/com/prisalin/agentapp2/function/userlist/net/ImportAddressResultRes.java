package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * How many of the uploaded contacts came in, and why the others did not.
 */
public class ImportAddressResultRes extends ResponseBean<ImportAddressResultRes.Response> {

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

        public static class DataBean {
            private int successNum;
            private int failNum;
            private List<FailList> failList;

            public int getSuccessNum() {
                return successNum;
            }

            public int getFailNum() {
                return failNum;
            }

            public List<FailList> getFailList() {
                return failList;
            }

            public static class FailList {
                private String name;
                private String phone;
                private String failReason;

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getFailReason() {
                    return failReason;
                }
            }
        }
    }
}
