/*
 * Builds the payload for the real-name check: the agent id, the person's name and identity number,
 * and paths for the front and back card images, all set through setters only.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Real-name check: the agent, the name and identity number, and the paths of both card images.
 */
public class AuthenticationInfoReq extends RequestBean<AuthenticationInfoReq.Request> {

    public static class Request {
        /**
         * Agent whose keeper is being verified.
         */
        private String agentId;
        private String name;
        private String identityNo;
        /**
         * Image paths as strings; the back image may be empty when only the front was captured.
         */
        private String frontImage;
        private String backImage;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIdentityNo(String identityNo) {
            this.identityNo = identityNo;
        }

        public void setFrontImage(String frontImage) {
            this.frontImage = frontImage;
        }

        public void setBackImage(String backImage) {
            this.backImage = backImage;
        }
    }
}
