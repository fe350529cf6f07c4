/*
 * Request type used by two calls. A state update fills the id batch, the agent id and the new
 * category name. UserListManager.checkPhone fills only ydUserId and sends it under a different
 * action.
 */
package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * 修改用户分类状态
 */
public class UpdateVisitUserStateReq extends RequestBean<UpdateVisitUserStateReq.Request> {

    public static class Request {
        /**
         * Set only by checkPhone, which leaves every other field unset. The state update never
         * sets this field.
         */
        private String ydUserId;

        private List<Long> ids; //用户id集合
        private String agentId; //服务站id

        private String state; //修改的分类名字

        public String getAgentId() {
            return agentId;
        }

        public List<Long> getIds() {
            return ids;
        }

        public String getState() {
            return state;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIds(List<Long> ids) {
            this.ids = ids;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }
    }
}
