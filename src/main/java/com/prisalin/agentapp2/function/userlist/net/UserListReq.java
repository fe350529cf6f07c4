package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.RequestBean;
import java.util.List;

public class UserListReq extends RequestBean<UserListReq.Request> {

    public static class Request {
        private String agentId;
        private String startTime;
        private String endTime;
        private String label;
        private List<String> labelList;
        private String pageNum;
        private String pageSize;
        private String phone;
        private String shipId;
        private String status;
        private String type;
        private String userName;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
