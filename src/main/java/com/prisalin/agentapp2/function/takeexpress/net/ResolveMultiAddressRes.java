package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes.Response.Data.ListBean;
import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Answer to splitting pasted text into several receivers.
 */
public class ResolveMultiAddressRes extends ResponseBean<ResolveMultiAddressRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private List<ListBean> data;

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

        public List<ListBean> getData() {
            return data;
        }

        public void setData(List<ListBean> data) {
            this.data = data;
        }
    }
}
