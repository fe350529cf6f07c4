package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to setting the waybill source or binding a salesman (bindingState 1: bound).
 */
public class SetOrderSourceRes extends ResponseBean<SetOrderSourceRes.Response> {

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
            private int bindingState;
            private String agentBranchName;
            private String courierId;
            private String courierName;

            public int getBindingState() {
                return bindingState;
            }

            public String getAgentBranchName() {
                return agentBranchName;
            }

            public String getCourierId() {
                return courierId;
            }

            public String getCourierName() {
                return courierName;
            }
        }
    }
}
