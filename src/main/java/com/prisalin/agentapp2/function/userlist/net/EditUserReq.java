package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class EditUserReq extends RequestBean<EditUserReq.Request> {

    public static class Request {
        private String agentId;
        private String id;
        private String userName;
        private String phone;
        private String address;
        private String label;
        private String remark;
        private String state;
        private String type;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
