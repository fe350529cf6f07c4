/*
 * The Response carries the outcome plus a nested DataBean with one company field; every field has
 * a getter and a setter, so the object can be parsed or built in code.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Response model for a problem parcel's state check: code 0 means the parcel may go back, and data
 * names its company.
 */
public class CheckProblemItemStateRes extends ResponseBean<CheckProblemItemStateRes.Response> {

    public static class Response {

        private int code;
        /**
         * data stays null when the reply has none, so reading the company needs a null check
         * first.
         */
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * DataBean is a nested static class, so one can be created without a Response instance.
         */
        public static class DataBean {

            private String company;

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }
        }
    }
}
