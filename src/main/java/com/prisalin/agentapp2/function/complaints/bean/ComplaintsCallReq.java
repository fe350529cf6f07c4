/*
 * Builds the request to place a call for a work order: the nested Request holds the operating
 * agent, the ani and dnis numbers, a dnisType and the order id, all as Strings.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ComplaintsCallReq  extends RequestBean<ComplaintsCallReq.Request> {

    public static class Request{

        /**
         * Exposed as agentId through getAgentId and setAgentId, while the field itself is named
         * operateUser.
         */
        private String operateUser; //坐席工号
        private String ani; //来电号码
        private String dnis; //电话号码
        private String dnisType; //标识类型
        /**
         * Exposed as idx through getIdx and setIdx.
         */
        private String id; //工单编号

        public String getAgentId() {
            return operateUser;
        }

        public String getAni() {
            return ani;
        }

        public String getDnis() {
            return dnis;
        }

        public String getDnisType() {
            return dnisType;
        }

        public String getIdx() {
            return id;
        }

        public void setAgentId(String agentId) {
            this.operateUser = agentId;
        }

        public void setAni(String ani) {
            this.ani = ani;
        }

        public void setDnis(String dnis) {
            this.dnis = dnis;
        }

        public void setDnisType(String dnisType) {
            this.dnisType = dnisType;
        }

        public void setIdx(String idx) {
            this.id = idx;
        }
    }
}
