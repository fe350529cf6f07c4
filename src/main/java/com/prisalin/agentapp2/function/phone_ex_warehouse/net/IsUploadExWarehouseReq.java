package com.prisalin.agentapp2.function.phone_ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Asks whether the store must upload a photo of each parcel it signs out.
 */
public class IsUploadExWarehouseReq extends RequestBean<IsUploadExWarehouseReq.Request> {

    public static class Request {
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
