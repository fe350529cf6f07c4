/*
 * Read-only reply bean for recording a call to a recipient: code, message and result, with getters
 * only. The nested type is named AddCallPhoneRecordResponse, not Response, so callers must use
 * that name.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of appMarket.appMarket.record.callAdd (a call to the recipient recorded).
 */
public class AddCallPhoneRecordRes extends ResponseBean<AddCallPhoneRecordRes.AddCallPhoneRecordResponse> {

    public static class AddCallPhoneRecordResponse {

        private int code;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }
    }
}
