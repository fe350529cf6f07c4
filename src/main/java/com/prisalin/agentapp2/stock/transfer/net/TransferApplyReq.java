/*
 * Request envelope for submitting a transfer application. Its Request holds the payload: the
 * applicant's identity data, the photo URLs, a reason and remark, and the account and name details
 * before and after. Each setter assigns one field and returns this for chaining, and any field
 * left unset stays null.
 */
package com.prisalin.agentapp2.stock.transfer.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 发起申请
 */
public class TransferApplyReq extends RequestBean<TransferApplyReq.Request> {

    /**
     * Under Gson's default naming, these public field names double as JSON keys, so renaming one
     * changes the key the server receives.
     */
    public static class Request {
        public String agentId;
        public String name;
        public String identityNo;
        public String reason;
        /**
         * Takes a URL string, unlike TransferAuthenticationReq, which carries the image itself as
         * Base64.
         */
        public String frontImageUrl;
        public String backImageUrl;
        public String remark;
        public String accountBefore;
        public String nameAfter;
        public String accountAfter;

        public Request setAccountAfter(String accountAfter) {
            this.accountAfter = accountAfter;
            return this;
        }

        public Request setAccountBefore(String accountBefore) {
            this.accountBefore = accountBefore;
            return this;
        }

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setBackImageUrl(String backImageUrl) {
            this.backImageUrl = backImageUrl;
            return this;
        }

        public Request setFrontImageUrl(String frontImageUrl) {
            this.frontImageUrl = frontImageUrl;
            return this;
        }

        public Request setIdentityNo(String identityNo) {
            this.identityNo = identityNo;
            return this;
        }

        public Request setName(String name) {
            this.name = name;
            return this;
        }

        public Request setNameAfter(String nameAfter) {
            this.nameAfter = nameAfter;
            return this;
        }

        public Request setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Request setRemark(String remark) {
            this.remark = remark;
            return this;
        }
    }
}
