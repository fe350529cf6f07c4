/*
 * Response bean whose nested Response carries a result flag, a message, a numeric code and a list
 * of AgreementCustomerListBean entries. This is the same result-and-message shape the agreement
 * callbacks check on CommonCheckRes bodies.
 */
package com.prisalin.agentapp2.send.agreement.net;

import com.prisalin.agentapp2.send.bean.AgreementCustomerListBean;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class AgreementListRes extends ResponseBean<AgreementListRes.Response> {
    public static class Response {

        private boolean result;
        private String message;
        private int code;
        /**
         * Has no default list, so it stays null until setData runs.
         */
        private List<AgreementCustomerListBean> data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }

        public List<AgreementCustomerListBean> getData() {
            return data;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(List<AgreementCustomerListBean> data) {
            this.data = data;
        }
    }
}
