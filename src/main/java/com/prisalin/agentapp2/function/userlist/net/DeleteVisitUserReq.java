/*
 * Payload for deleting users. The nested Request holds the ids of the users to remove and the
 * service-station agent id, and the RequestBean base wraps it for sending.
 */
package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class DeleteVisitUserReq extends RequestBean<DeleteVisitUserReq.Request> {

    /**
     * Filled by UserListManager.deleteVisitUser, which takes the agent id from the logged-in user.
     */
    public static class Request {
        private List<Long> ids; //用户id集合
        private String agentId; //服务站id

        public String getAgentId() {
            return agentId;
        }

        public List<Long> getIds() {
            return ids;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIds(List<Long> ids) {
            this.ids = ids;
        }
    }
}
