/*
 * Carries the fields for creating an agent account, wrapped as RequestBean's type argument:
 * identity, contact, address and account-kind values. Setters store values exactly as given, with
 * no validation or trimming. Unset strings stay null and unset ints stay 0.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CreateAgentAccountReq extends RequestBean<CreateAgentAccountReq.Request> {
    public static class Request {
        /**
         * 申请地址
         **/
        private String address;
        /**
         * agentAccountId and agentId are separate strings, and nothing here derives one from the
         * other.
         */
        private String agentAccountId;
        private String agentId;
        /**
         * 手机号码
         **/
        private String financeUserId;
        /**
         * 身份证号码
         **/
        private String idNo;
        /**
         * 账户类型 2：个人 3: 企业
         **/
        private int merchantType;
        /**
         * 手机号码
         **/
        private String mobile;
        /**
         * 姓名
         **/
        private String name;
        /**
         * userName is stored independently of name, so setting one leaves the other unchanged.
         */
        private String userName;
        /**
         * 是网点还是个人 1网点 2个人
         **/
        private int userType;

        public String getAddress() {
            return address;
        }

        public String getAgentAccountId() {
            return agentAccountId;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getFinanceUserId() {
            return financeUserId;
        }

        public String getIdNo() {
            return idNo;
        }

        /**
         * Returns the int as stored. It reads 0 when never set, which is neither of the documented
         * account types.
         */
        public int getMerchantType() {
            return merchantType;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgentAccountId(String agentAccountId) {
            this.agentAccountId = agentAccountId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setFinanceUserId(String financeUserId) {
            this.financeUserId = financeUserId;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        /**
         * Stores the value unchecked, so passing 5 keeps 5. A request that never calls this sends
         * 0, outside the documented 2 and 3. setUserType works the same way against its documented
         * 1 and 2.
         */
        public void setMerchantType(int merchantType) {
            this.merchantType = merchantType;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
