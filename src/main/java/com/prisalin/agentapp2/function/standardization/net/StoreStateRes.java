/*
 * Response model for the store state query, wrapped in the shared ResponseBean base. Response
 * carries a result flag, a code, a message and a DataBean. DataBean holds three audit tracks:
 * application, acceptance and base check. Each track has a state string, and each of the three has
 * a matching failure text, alongside an agent head code and an int agent type. Its fields line up
 * by name with the extras that ActivityManager.gotoAuditStatus puts, so screens can pass them on
 * directly.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class StoreStateRes extends ResponseBean<StoreStateRes.Response> {

    public static class Response {

        /**
         * Stays null until set, so read it with a null check before reaching any audit field.
         */
        private DataBean data;
        private String message;
        /**
         * code and result are independent primitives; when never set they read 0 and false.
         */
        private int code;
        private boolean result;

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }

        public boolean isResult() {
            return result;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * String fields stay null and agentType stays 0 until set, so a missing state reaches
         * callers as null rather than an empty string.
         */
        public static class DataBean {

            private String applyAuditState;
            /**
             * The acceptance state arrives as its own string. AuditStateEnum.getAcceptByState
             * appends "_accept" to it, so a bare value such as "audit_pass" is what that lookup
             * expects.
             */
            private String checkAuditState;
            private String applyAuditFailDesc;
            private String checkAuditFailDesc;
            private String agentHeadCode;
            /**
             * baseCheckAuditState and baseCheckAuditFailDesc form a third audit track beside
             * application and acceptance. The eight-argument gotoAuditStatus forwards only the
             * state, not this description.
             */
            private String baseCheckAuditState;
            private String baseCheckAuditFailDesc;
            /**
             * An int, unlike the string fields around it; it reads 0 when unset, so 0 cannot be
             * told apart from a missing value.
             */
            private int agentType;

            public int getAgentType() {
                return agentType;
            }

            public void setAgentType(int agentType) {
                this.agentType = agentType;
            }

            public String getBaseCheckAuditState() {
                return baseCheckAuditState;
            }

            public String getBaseCheckAuditFailDesc() {
                return baseCheckAuditFailDesc;
            }

            public void setBaseCheckAuditState(String baseCheckAuditState) {
                this.baseCheckAuditState = baseCheckAuditState;
            }

            public void setBaseCheckAuditFailDesc(String baseCheckAuditFailDesc) {
                this.baseCheckAuditFailDesc = baseCheckAuditFailDesc;
            }

            public String getAgentHeadCode() {
                return agentHeadCode;
            }

            public void setAgentHeadCode(String agentHeadCode) {
                this.agentHeadCode = agentHeadCode;
            }

            public String getApplyAuditState() {
                return applyAuditState;
            }

            public String getCheckAuditState() {
                return checkAuditState;
            }

            public String getApplyAuditFailDesc() {
                return applyAuditFailDesc;
            }

            public String getCheckAuditFailDesc() {
                return checkAuditFailDesc;
            }

            public void setApplyAuditState(String applyAuditState) {
                this.applyAuditState = applyAuditState;
            }

            public void setCheckAuditState(String checkAuditState) {
                this.checkAuditState = checkAuditState;
            }

            public void setApplyAuditFailDesc(String applyAuditFailDesc) {
                this.applyAuditFailDesc = applyAuditFailDesc;
            }

            public void setCheckAuditFailDesc(String checkAuditFailDesc) {
                this.checkAuditFailDesc = checkAuditFailDesc;
            }
        }
    }
}
