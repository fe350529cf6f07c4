/*
 * Models the branch reply: Response status fields wrap a DataBean of branch strings (branchId,
 * branchName, assignId, branchPerson, branchPhone) and an int, badShipTag, all read through
 * getters only.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The store's branch (dot) record.
 */
public class GetBranchDotInfoRes extends ResponseBean<GetBranchDotInfoRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * getData may return null when data was never assigned, so check it before reading any
         * branch field.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String branchId;
            private String branchName;
            private String assignId;
            private String branchPerson;
            private String branchPhone;
            /**
             * badShipTag is an int rather than a boolean, so it reads 0 when never assigned, and
             * callers compare it against whatever value they treat as set.
             */
            private int badShipTag;

            public String getBranchId() {
                return branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public String getAssignId() {
                return assignId;
            }

            public String getBranchPerson() {
                return branchPerson;
            }

            public String getBranchPhone() {
                return branchPhone;
            }

            public int getBadShipTag() {
                return badShipTag;
            }
        }
    }
}
