/*
 * Typed request for deleting shelf numbers for one agent; because it holds a list, several shelf
 * numbers can be removed in one call. PickCodeNetManager.DeleteShelfNumber fills both fields.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class DeleteShelfNumberReq extends RequestBean<DeleteShelfNumberReq.Request> {

    public static class Request{

        private String agentId;
        /**
         * Holds the caller's list reference as given; nothing here checks it for null, emptiness
         * or duplicates.
         */
        private List<String> shelfNumbers;

        public String getAgentId() {
            return agentId;
        }

        public List<String> getShelfNumbers() {
            return shelfNumbers;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setShelfNumbers(List<String> shelfNumbers) {
            this.shelfNumbers = shelfNumbers;
        }
    }
}
