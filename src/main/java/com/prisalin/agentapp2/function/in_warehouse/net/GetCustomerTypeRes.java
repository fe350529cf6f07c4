/*
 * Models the customer lookup reply as ResponseBean's type argument: an outer Response with code,
 * message and result, a single Data, and a list of Data under customers. One Data class fills both
 * slots and combines merchant and account fields with receiver fields, so in any one reply some of
 * its fields may stay null or 0. Nothing here converts or checks values.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import java.util.List;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class GetCustomerTypeRes extends ResponseBean<GetCustomerTypeRes.Response> {

    public static class Response {

        private int code;
        private String message;
        private boolean result;
        /**
         * A single entry kept separate from customers. A reply may fill either one, both or
         * neither, so readers check each for null.
         */
        private Data data;
        /**
         * The receivers that the customer-type query (getCustomerType270) found for a phone.
         */
        private List<Data> customers;

        public List<Data> getCustomers() {
            return customers;
        }

        public int getCode() {
            return code;
        }

        public Data getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }


    /**
     * Declared directly inside GetCustomerTypeRes rather than inside Response, unlike the other
     * responses in this package, so code refers to it as GetCustomerTypeRes.Data.
     */
    public static class Data {

        private String agentAccountId;

        /**
         * 支付宝信息
         */
        private String alipayAccount;
        /**
         * enterpriseUrl, individualUrl and merchApplyUrl are stored as plain strings, and nothing
         * here checks their form.
         */
        private String enterpriseUrl;
        private String financeUserId;
        private String individualUrl;
        /**
         * merchStatus is an int, while merchantStatus and receiverStatus are strings. They are
         * separate fields, and none is computed from another.
         */
        private int merchStatus;
        private String merchUserId;
        /**
         * merchantNo and merchUserId are independent string ids.
         */
        private String merchantNo;
        private String merchantStatus;
        private String receiverStatus;
        private String merchApplyUrl;
        /**
         * Reads 0 when the reply leaves it out, which matches neither value documented on
         * getUserType.
         */
        private int userType;
        /**
         * A receiver found by the customer-type query: phone, user id, name and label
         * ("普通客户" or a special label).
         */
        private String phone;
        private String ydUserId;
        private String name;
        private String label;

        /**
         * Returns the receiver phone as received, or null when the reply left it out.
         */
        public String getPhone() {
            return phone;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the label text as received. Nothing here maps it to a customer type, so callers
         * compare it as a string.
         */
        public String getLabel() {
            return label;
        }


        public String getAgentAccountId() {
            return agentAccountId;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public String getEnterpriseUrl() {
            return enterpriseUrl;
        }

        public String getFinanceUserId() {
            return financeUserId;
        }

        public String getIndividualUrl() {
            return individualUrl;
        }

        public String getMerchApplyUrl() {
            return merchApplyUrl;
        }

        /**
         * Returns the int as stored, or 0 when the reply left it out. It is unrelated to the
         * string merchantStatus.
         */
        public int getMerchStatus() {
            return merchStatus;
        }

        public String getMerchUserId() {
            return merchUserId;
        }

        public String getMerchantNo() {
            return merchantNo;
        }


        public String getMerchantStatus() {
            return merchantStatus;
        }

        public String getReceiverStatus() {
            return receiverStatus;
        }

        /**
         * userType : 1 : 网点信息 2:个人接件
         */
        public int getUserType() {
            return userType;
        }


        public void setAgentAccountId(String agentAccountId) {
            this.agentAccountId = agentAccountId;
        }

        public void setAlipayAccount(String alipayAccount) {
            this.alipayAccount = alipayAccount;
        }

        public void setEnterpriseUrl(String enterpriseUrl) {
            this.enterpriseUrl = enterpriseUrl;
        }

        public void setFinanceUserId(String financeUserId) {
            this.financeUserId = financeUserId;
        }

        public void setIndividualUrl(String individualUrl) {
            this.individualUrl = individualUrl;
        }

        public void setMerchApplyUrl(String merchApplyUrl) {
            this.merchApplyUrl = merchApplyUrl;
        }

        public void setMerchStatus(int merchStatus) {
            this.merchStatus = merchStatus;
        }

        public void setMerchUserId(String merchUserId) {
            this.merchUserId = merchUserId;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }


        public void setMerchantStatus(String merchantStatus) {
            this.merchantStatus = merchantStatus;
        }

        public void setReceiverStatus(String receiverStatus) {
            this.receiverStatus = receiverStatus;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
