package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.RequestBean;
import java.util.List;

public class FirstToVisitReq extends RequestBean<FirstToVisitReq.Request> {

    public static class Request {
        private String agentId;
        private List<Integer> ids;
        private String userName;
        private String address;
        private String label;
        private String state;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
