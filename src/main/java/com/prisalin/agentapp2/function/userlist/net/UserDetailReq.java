package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class UserDetailReq extends RequestBean<UserDetailReq.Request> {

    public static class Request {
        private String agentId;
        private String id;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
