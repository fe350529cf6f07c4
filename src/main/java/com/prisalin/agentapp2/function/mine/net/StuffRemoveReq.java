/*
 * Request wrapper whose payload names an agent and a user, and carries an account type, a
 * password, a list of idx strings and paging values. All fields are stored as given, and the
 * setters neither copy nor check anything.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class StuffRemoveReq extends RequestBean<StuffRemoveReq.Request> {

    public static class Request {

        private String accType;
        private String agentId;
        /**
         * pageNum and pageSize are ints, so they read as 0 when never set. The string and list
         * fields stay null instead.
         */
        private int pageNum;
        private int pageSize;
        private String password;
        private String userId;
        /**
         * setIdx stores the caller's list reference, so later changes to that list show up in the
         * request.
         */
        private List<String> idx;

        public String getAccType() {
            return accType;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<String> getIdx() {
            return idx;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getPassword() {
            return password;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccType(String accType) {
            this.accType = accType;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIdx(List<String> idx) {
            this.idx = idx;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
