/*
 * Request envelope for the real-name check. requestRealNameCheck fills its Request with the agent
 * id, the entered name and identity number, and both card photos as Base64 strings, then
 * serializes it with JsonUtils2 and posts it.
 */
package com.prisalin.agentapp2.stock.transfer.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TransferAuthenticationReq extends RequestBean<TransferAuthenticationReq.Request> {

    public static class Request {

        public String agentId;
        public String name;
        public String identityNo;
        public String frontImage;// 正面照base64字符串
        public String backImage;// 反面照base64字符串
        /**
         * No setter exists for type, so every request built through the setters sends the default
         * 1.
         */
        public int type = 1;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setBackImage(String backImage) {
            this.backImage = backImage;
            return this;
        }

        public Request setFrontImage(String frontImage) {
            this.frontImage = frontImage;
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
    }
}
