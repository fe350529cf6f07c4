/*
 * Holds the reply to an address check, typed through the ResponseBean base as its Response class.
 * Response has a numeric code, a message, a success flag and a list of AddressCheckBean results,
 * all set through plain setters.
 */
package com.prisalin.agentapp2.send.bean.request;

import com.prisalin.agentapp2.send.bean.AddressCheckBean;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class AddressCheckRes extends ResponseBean<AddressCheckRes.Response> {

    public static class Response {
        private int code;
        private List<AddressCheckBean> data;
        private String message;
        /**
         * Read through the isResult getter, as usual for a boolean. An unset result reads false,
         * and an unset code reads 0.
         */
        private boolean result;

        public int getCode() {
            return code;
        }

        public List<AddressCheckBean> getData() {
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

        public void setData(List<AddressCheckBean> data) {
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
