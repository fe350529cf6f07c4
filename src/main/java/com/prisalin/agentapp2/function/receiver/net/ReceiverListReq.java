package com.prisalin.agentapp2.function.receiver.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Payload for the aapp.agentAppServer.pickList action. It is wrapped in the RequestBean envelope.
 */
public class ReceiverListReq extends RequestBean<ReceiverListReq.ReceiverListRequest> {
    public static class ReceiverListRequest {
        private String agentId;
        /**
         * ReceiverNetManager passes this value straight through from its caller. It defines
         * RECEIVER_LIST_TYPE_* for the known states.
         */
        private String deliverState;
        /**
         * The paging values are sent as strings. ReceiverNetManager fills them with String.valueOf
         * of ints.
         */
        private String pageNum;
        private String pageSize;

        public ReceiverListRequest(String agentId, String deliverState, String pageNum, String pageSize) {
            this.agentId = agentId;
            this.deliverState = deliverState;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getDeliverState() {
            return deliverState;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setDeliverState(String deliverState) {
            this.deliverState = deliverState;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
