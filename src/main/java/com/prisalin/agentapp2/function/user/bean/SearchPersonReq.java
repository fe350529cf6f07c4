package com.prisalin.agentapp2.function.user.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Looks a courier up in a branch by login name or staff number.
 */
public class SearchPersonReq extends RequestBean<SearchPersonReq.Request> {

    public static class Request {
        private String branchId;
        private String name;
        private String number;

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
