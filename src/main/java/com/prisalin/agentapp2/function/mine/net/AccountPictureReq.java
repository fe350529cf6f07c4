/*
 * Request body type for a head-icon update tied to a user ID, supplied to RequestBean as its type
 * argument; the constructor fills both fields and the setters can replace them afterwards.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AccountPictureReq extends RequestBean<AccountPictureReq.AccountPictureRequest>{

    public static class AccountPictureRequest{

        private String headIcon;
        private String userId;

        /**
         * Neither argument is validated; null is stored as given.
         */
        public AccountPictureRequest(String headIcon, String userId) {
            this.headIcon = headIcon;
            this.userId = userId;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getUserId() {
            return userId;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
