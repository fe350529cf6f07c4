/*
 * Reply for one express record, using the same envelope of code, message, result and data as the
 * other responses. Its data field reuses GetTakeExpressListRes.Response.ListBean, so a detail
 * record has the same shape as one list entry.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class GetTakeExpressDetailRes extends ResponseBean<GetTakeExpressDetailRes.Response> {
    public static class Response {
        private int code;
        /**
         * Because this type is shared with the list responses, changing ListBean changes this
         * reply too. data is null until set.
         */
        private GetTakeExpressListRes.Response.ListBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public GetTakeExpressListRes.Response.ListBean getData() {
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

        public void setData(GetTakeExpressListRes.Response.ListBean data) {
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
