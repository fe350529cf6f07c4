/*
 * Defines the request body for a bind call as a RequestBean whose payload is the nested Request
 * class. The payload carries identifiers, a captcha, the scanning person's code and name, and the
 * scanning branch's code and name. It also holds an integer status and a phone number. Every field
 * is a plain property with a getter and a setter, and the setters perform no checks. The String
 * fields therefore stay null until they are set, and status stays 0.
 */
package com.prisalin.agentapp2.function.user.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class DistributeBindReq extends RequestBean<DistributeBindReq.Request> {
    /**
     * Static nested, so it can be built and filled on its own before being attached as the
     * payload.
     */
    public static class Request {

        private String idx;
        private String agentId;
        private String captcha;
        /**
         * The scanning person and the scanning branch each have a separate code and name, and each
         * pair is set on its own.
         */
        private String scanPeopleCode;
        private String scanPeopleName;
        private String scanBranchCode;
        private String scanBranchName;
        /**
         * A primitive int, so an unset status reads as 0 rather than null.
         */
        private int status;
        private String ybxPhone;

        public String getIdx() {
            return idx;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        public String getScanPeopleCode() {
            return scanPeopleCode;
        }

        public void setScanPeopleCode(String scanPeopleCode) {
            this.scanPeopleCode = scanPeopleCode;
        }

        public String getScanPeopleName() {
            return scanPeopleName;
        }

        public void setScanPeopleName(String scanPeopleName) {
            this.scanPeopleName = scanPeopleName;
        }

        public String getScanBranchCode() {
            return scanBranchCode;
        }

        public void setScanBranchCode(String scanBranchCode) {
            this.scanBranchCode = scanBranchCode;
        }

        public String getScanBranchName() {
            return scanBranchName;
        }

        public void setScanBranchName(String scanBranchName) {
            this.scanBranchName = scanBranchName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getYbxPhone() {
            return ybxPhone;
        }

        public void setYbxPhone(String ybxPhone) {
            this.ybxPhone = ybxPhone;
        }
    }
}
