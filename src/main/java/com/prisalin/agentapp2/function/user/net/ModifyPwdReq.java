package com.prisalin.agentapp2.function.user.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * A password change: the account's phone, the current password and the new one, both encoded as
 * the login sends them.
 */
public class ModifyPwdReq extends RequestBean<ModifyPwdReq.ModifyPwdRequest> {

    public static class ModifyPwdRequest {
        private String phone;
        private String password;
        private String newPassword;

        public ModifyPwdRequest(String phone, String password, String newPassword) {
            this.phone = phone;
            this.password = password;
            this.newPassword = newPassword;
        }

        public String getPhone() {
            return phone;
        }

        public String getPassword() {
            return password;
        }

        public String getNewPassword() {
            return newPassword;
        }
    }
}
