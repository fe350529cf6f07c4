package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Answer to a batch action on send orders: one entry per order.
 */
public class BatchResponseRes extends ResponseBean<BatchResponseRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private DataBean data;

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

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private List<DataObject> datas;

            public List<DataObject> getDatas() {
                return datas;
            }

            public void setDatas(List<DataObject> datas) {
                this.datas = datas;
            }

            public static class DataObject {
                private String orderId;
                private boolean cancelState;
                private String errorMsg;

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public boolean isCancelState() {
                    return cancelState;
                }

                public void setCancelState(boolean cancelState) {
                    this.cancelState = cancelState;
                }

                public String getErrorMsg() {
                    return errorMsg;
                }

                public void setErrorMsg(String errorMsg) {
                    this.errorMsg = errorMsg;
                }
            }
        }
    }
}
