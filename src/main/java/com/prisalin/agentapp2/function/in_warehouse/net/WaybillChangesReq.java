/*
 * Defines a request payload built through a three-argument constructor that sets the agent id, the
 * state and the item list; shipIds is the only field left null until setShipIds is called. Each
 * ItemsBean holds company, idx and shipId as strings.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * The type argument is the nested ToPieceScanRequest, which is a separate class from
 * ToPieceScanReq in this package.
 */
public class WaybillChangesReq extends RequestBean<WaybillChangesReq.ToPieceScanRequest> {

    public static class ToPieceScanRequest {
        private String agentId;
        private String state;
        /**
         * The field is named item but its accessors are getItems and setItems, so accessor-based
         * code sees the property as items while field-based code sees item.
         */
        private List<ItemsBean> item;
        private List<String> shipIds;

        /**
         * The only constructor, so there is no no-argument way to create one; the list is stored
         * by reference, not copied.
         */
        public ToPieceScanRequest(String agentId, String state, List<ItemsBean> item) {
            this.agentId = agentId;
            this.state = state;
            this.item = item;
        }


        public String getAgentId() {
            return agentId;
        }

        public List<ItemsBean> getItems() {
            return item;
        }

        public List<String> getShipIds() {
            return shipIds;
        }

        public String getState() {
            return state;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setItems(List<ItemsBean> item) {
            this.item = item;
        }

        public void setShipIds(List<String> shipIds) {
            this.shipIds = shipIds;
        }

        public void setState(String state) {
            this.state = state;
        }

        public static class ItemsBean {
            private String company;
            private String idx;
            private String shipId;

            public String getCompany() {
                return company;
            }

            public String getIdx() {
                return idx;
            }

            public String getShipId() {
                return shipId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setIdx(String idx) {
                this.idx = idx;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }
        }
    }
}
