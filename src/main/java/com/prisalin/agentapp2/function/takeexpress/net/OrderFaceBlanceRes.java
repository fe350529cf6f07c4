package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to the waybill-balance query: how many waybill numbers are left and whether they come
 * from the branch (shipSource 1) or a salesman.
 */
public class OrderFaceBlanceRes extends ResponseBean<OrderFaceBlanceRes.Response> {

    public static class Response {
        private int code;
        private boolean result;
        private String message;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String remainNum;
            private int shipSource;

            public String getRemainNum() {
                return remainNum;
            }

            public int getShipSource() {
                return shipSource;
            }
        }
    }
}
