/*
 * Builds the request that attaches a remark to a work order; the nested Request holds the
 * operating agent, the remark text and the order id, all as Strings.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ComplaintsAddRemarkReq  extends RequestBean<ComplaintsAddRemarkReq.Request> {

    public static class Request {

        private String operateUser; //坐席工号
        private String content; //备注
        private String id; //工单编号

        /**
         * Accessor names differ from the fields: agentId maps to operateUser, idx to id and remark
         * to content.
         */
        public String getAgentId() {
            return operateUser;
        }

        public String getIdx() {
            return id;
        }

        public String getRemark() {
            return content;
        }

        public void setAgentId(String agentId) {
            this.operateUser = agentId;
        }

        public void setIdx(String idx) {
            this.id = idx;
        }

        public void setRemark(String remark) {
            this.content = remark;
        }
    }
}
