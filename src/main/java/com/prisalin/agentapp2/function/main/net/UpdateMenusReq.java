/*
 * Holds the body that MainNetManager.updateMenus sends. It fills the nested Request with the
 * current user's agent id and phone plus the chosen menu ids, then sets it as the RequestBean
 * data.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class UpdateMenusReq extends RequestBean<UpdateMenusReq.Request> {

    public static class Request {
        // 用户id
        private String agentId;
        // 用户手机号
        private String phone;
        // 选中的menuIds
        private List<Integer> menus;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public List<Integer> getMenus() {
            return menus;
        }

        /**
         * Only the list reference is stored, so the caller's later changes to it show up in this
         * request.
         */
        public void setMenus(List<Integer> menus) {
            this.menus = menus;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
