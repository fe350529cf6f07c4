package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to the send-branch query: the store's own branch and the branch it is assigned to, each
 * with its id and name.
 */
public class OrderSourceNetRes extends ResponseBean<OrderSourceNetRes.Response> {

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
            private String branchId;
            private String branchName;
            private String assignId;
            private String agentName;

            public String getBranchId() {
                return branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public String getAssignId() {
                return assignId;
            }

            public String getAgentName() {
                return agentName;
            }
        }
    }
}
