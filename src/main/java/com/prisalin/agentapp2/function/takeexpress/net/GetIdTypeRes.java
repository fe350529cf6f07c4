/*
 * Reply listing identity document types: each DataBean pairs a String code with its desc, wrapped
 * in the usual code, message and result. All fields have getters and setters.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Answer to the list of identity document types.
 */
public class GetIdTypeRes extends ResponseBean<GetIdTypeRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Stays null until set; getData returns the stored list itself, not a copy.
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
             * This code is a String while the outer Response code is an int, so a type code is
             * matched as text, for example with equals, and "01" and "1" count as different.
             */
            private String code;
            private String desc;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
