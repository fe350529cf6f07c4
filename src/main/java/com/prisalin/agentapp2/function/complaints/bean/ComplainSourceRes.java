/*
 * Describes the reply that carries the complaint sources: ResponseBean is parameterised with the
 * nested Response, which holds a numeric code, a message, a boolean result and the list of
 * ComplainSourceBean entries.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class ComplainSourceRes extends ResponseBean<ComplainSourceRes.Response> {

    public static class Response {

        private int code;
        private String message;
        private boolean result;
        /**
         * Stays null unless setData is called or the field is filled directly, so iterate it only
         * after a null check.
         */
        private List<ComplainSourceBean> data;

        public int getCode() {
            return code;
        }

        public List<ComplainSourceBean> getData() {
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

        public void setData(List<ComplainSourceBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
