/*
 * Holds the fields used to manage a corporate account entry for an agent: company and corporate
 * identity, corporate credentials, a store code and a numeric id. Request has only the implicit
 * no-argument constructor, so each field starts unset and is filled one setter at a time. The
 * class only stores values and checks none of them.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ManageExpressReq extends RequestBean<ManageExpressReq.Request> {
    public static class Request {
        private String agentId;
        private String company;
        /**
         * corporate and corporateName match the same two fields on GetCompanyListRes.RowsBean, so
         * a selected row can be copied across field by field.
         */
        private String corporate;
        /**
         * corporateId, corporateWorkCode and storeCode match the same-named fields of
         * GetCompanyListRes.DataBean.
         */
        private String corporateId;
        private String corporateName;
        private String corporatePassword;
        private String corporateWorkCode;
        /**
         * id is a primitive int, so a request built without setId carries 0.
         */
        private int id;
        private String storeCode;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getCorporate() {
            return corporate;
        }

        public String getCorporateId() {
            return corporateId;
        }

        public String getCorporateName() {
            return corporateName;
        }

        public String getCorporatePassword() {
            return corporatePassword;
        }

        public String getCorporateWorkCode() {
            return corporateWorkCode;
        }

        public int getId() {
            return id;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCorporate(String corporate) {
            this.corporate = corporate;
        }

        public void setCorporateId(String corporateId) {
            this.corporateId = corporateId;
        }

        public void setCorporateName(String corporateName) {
            this.corporateName = corporateName;
        }

        public void setCorporatePassword(String corporatePassword) {
            this.corporatePassword = corporatePassword;
        }

        public void setCorporateWorkCode(String corporateWorkCode) {
            this.corporateWorkCode = corporateWorkCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }
    }
}
