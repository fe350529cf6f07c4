/*
 * Request wrapper whose payload describes one company entry for an agent: the company code and
 * name, a site code, a status and a corporate switch. The setters store values as given, with no
 * validation.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SetSignCompanyReq extends RequestBean<SetSignCompanyReq.Request> {

    public static class Request {
        private String agentId;
        private String company;
        /**
         * companyName travels beside company, and nothing here checks that the two agree.
         */
        private String companyName;
        /**
         * The only int field, so it reads as 0 when never set, while the five string fields stay
         * null.
         */
        private int corporateSwitch;
        private String siteCode;
        private String status;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getCorporateSwitch() {
            return corporateSwitch;
        }

        public String getSiteCode() {
            return siteCode;
        }

        public String getStatus() {
            return status;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCorporateSwitch(int corporateSwitch) {
            this.corporateSwitch = corporateSwitch;
        }

        public void setSiteCode(String siteCode) {
            this.siteCode = siteCode;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
