/*
 * Request body for ignoring shipments, sent through RequestBean with a nested Request payload.
 * Each setter returns the same Request so calls can be chained, e.g. new
 * Request().setAgentId(a).setType(t).
 */
package com.prisalin.agentapp2.stock.scancode.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class ScanIgonreReq extends RequestBean<ScanIgonreReq.Request> {

    public static class Request {
        public String agentId;
        public String ydUserId;
        public String recePhone;
        public String type;
        public List<String> ignoreShipList = new ArrayList<>();
        public String scope;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
            return this;
        }

        public Request setRecePhone(String recePhone) {
            this.recePhone = recePhone;
            return this;
        }

        public Request setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Copies the given ids into the request's own list instead of keeping the caller's
         * reference, so earlier entries are dropped and later edits to the caller's list don't
         * reach the request.
         */
        public Request setIgnoreShipList(List<String> ignoreShipList) {
            this.ignoreShipList.clear();
            if (this.ignoreShipList != null) {
                this.ignoreShipList.addAll(ignoreShipList);
            }
            return this;
        }

        public Request setScope(String scope) {
            this.scope = scope;
            return this;
        }
    }
}
