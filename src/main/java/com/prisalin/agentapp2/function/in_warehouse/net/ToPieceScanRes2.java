/*
 * Carries the reply to a batch arrival. Besides code, message and result, it has a DataBean with
 * success and fail counts and a list of FailShip entries. Each FailShip gives a shipId, its own
 * code and a failMessage. These fields have only getters, so they are filled from outside.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * 批量入库结果：code 110 为部分成功，data 给出成功、失败件数和失败的运单
 */
public class ToPieceScanRes2 extends ResponseBean<ToPieceScanRes2.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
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
            private int successNum;
            private int failNum;
            /**
             * Stays null unless filled. Its size need not match failNum, because the two are set
             * separately.
             */
            private List<FailShip> failShipList;

            public int getSuccessNum() {
                return successNum;
            }

            public int getFailNum() {
                return failNum;
            }

            public List<FailShip> getFailShipList() {
                return failShipList;
            }
        }

        public static class FailShip {
            private String shipId;
            /**
             * A per-waybill code, kept separate from the reply's top-level code.
             */
            private int code;
            private String failMessage;

            public String getShipId() {
                return shipId;
            }

            public int getCode() {
                return code;
            }

            public String getFailMessage() {
                return failMessage;
            }
        }
    }
}
