/*
 * Response envelope for the push bind call: ResponseBean carries a PushBindDeviceResponse body
 * with a status code, an untyped data value, a remark and a result flag.
 */
package com.prisalin.agentapp2.function.push.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class PushBindDeviceRes extends ResponseBean<PushBindDeviceRes.PushBindDeviceResponse> {
    public static class PushBindDeviceResponse {
        private String code;
        /**
         * Declared as Object, so callers must check or cast whatever shape the parser places here.
         */
        private Object data;
        private String remark;
        /**
         * A primitive boolean, so it reads false when never set.
         */
        private boolean result;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
