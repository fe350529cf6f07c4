/*
 * Pairs a user ID with an auth code as the RequestBean body type. The constructor is the only way
 * to create the body and takes both values, and the setters can replace them later.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AliPayReq extends RequestBean<AliPayReq.AliPayRequest> {

    public static class AliPayRequest{
        private String userId;
        private String authCode;

        public AliPayRequest(String userId, String authCode) {
            this.userId = userId;
            this.authCode = authCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getUserId() {
            return userId;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
