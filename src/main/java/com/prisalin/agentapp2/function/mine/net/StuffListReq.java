/*
 * One Request type serves several different calls, so on any one call most fields stay unset;
 * there are no getters, and nothing in this class reads the values back.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * The payload of the staff (sub-account) actions and of the health record: each action fills the
 * fields it needs.
 */
public class StuffListReq extends RequestBean<StuffListReq.Request> {

    /**
     * Every field is a reference type, so a field the caller never sets is null, not 0 or an empty
     * string.
     */
    public static class Request {

        private String agentId;
        private String userId;
        private String accType;
        private String idx;
        private String name;
        private String username;
        private String phone;
        private String password;
        private String verificateCode;
        /**
         * state, pageNum and pageSize are boxed Integer so that an unset value stays null and is
         * not mistaken for a real 0.
         */
        private Integer state;
        private Integer pageNum;
        private Integer pageSize;
        private String temperature;
        /**
         * There are four fixed picture slots rather than a list, so at most four pictures fit in
         * one payload.
         */
        private String picture1;
        private String picture2;
        private String picture3;
        private String picture4;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAccType(String accType) {
            this.accType = accType;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setVerificateCode(String verificateCode) {
            this.verificateCode = verificateCode;
        }

        /**
         * This setter takes a primitive int and autoboxes it, so once state is set it can no
         * longer be put back to null this way; the paging setters behave the same.
         */
        public void setState(int state) {
            this.state = state;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public void setPicture3(String picture3) {
            this.picture3 = picture3;
        }

        public void setPicture4(String picture4) {
            this.picture4 = picture4;
        }
    }
}
