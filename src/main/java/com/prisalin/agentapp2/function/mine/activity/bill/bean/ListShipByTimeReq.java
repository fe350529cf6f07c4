package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ListShipByTimeReq extends RequestBean<ListShipByTimeReq.Request> {

    public static class Request {
        private String agentId;
        private String startTime;
        private String endTime;
        private String kdyNo;
        private String mailNo;
        private String status;
        private String payStatus;
        private int curPage;
        private int pageSize;
        private String date;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setKdyNo(String kdyNo) {
            this.kdyNo = kdyNo;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
