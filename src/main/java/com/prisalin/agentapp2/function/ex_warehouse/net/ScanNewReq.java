/*
 * Scan request that sends a list of SignScanInfo items together with agent id, kdyId, user id and
 * account phone. Unlike ScanReq, it has no constructor logic, no state and no utype: callers build
 * it empty and set each field. Whatever is never set stays null.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.agentapp2.function.ex_warehouse.bean.SignScanInfo;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class ScanNewReq extends RequestBean<ScanNewReq.ScanRequest> {
    public static class ScanRequest {
        private String agentId;

        /**
         * Exists only in this request; ScanReq has no matching field.
         */
        private String kdyId;
        private String userId;
        private String accountPhone;
        /**
         * setItems keeps the caller's list reference rather than copying it, so edits made to the
         * list before sending appear in the request.
         */
        private List<SignScanInfo> items;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<SignScanInfo> getItems() {
            return items;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setItems(List<SignScanInfo> items) {
            this.items = items;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
