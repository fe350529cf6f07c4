/*
 * Scan request that sends a list of SignScanInfo items along with agent id, user id, account phone
 * and a state string. The constructor copies its arguments into the fields and reads the current
 * user from UserManager to pick up utype. So the request depends on a user being available when it
 * is built. Setters let any field, including utype, be overwritten afterward.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.ex_warehouse.bean.SignScanInfo;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Its only addition is binding RequestBean's type parameter to ScanRequest.
 */
public class ScanReq extends RequestBean<ScanReq.ScanRequest> {
    public static class ScanRequest {
        private String agentId;
        private String state;

        private String userId;
        private String utype;
        private String accountPhone;
        private List<SignScanInfo> items;

        /**
         * The arguments map as _user to userId and phone to accountPhone. Because agentId, _user,
         * state and phone are all Strings, their order has to match exactly. userInfo.utype is
         * dereferenced, so a null from UserManager.getUser() throws a NullPointerException here.
         */
        public ScanRequest(String agentId, String _user, String state, String phone, List<SignScanInfo> items){
            // Read once at construction, so utype shows the user at that moment, not at send time.
            UserInfo userInfo = UserManager.getUser();
            this.agentId =agentId;
            this.state  =state;
            this.userId =_user;
            // The list reference is kept as given; it is not copied.
            this.items =items;
            this.accountPhone=phone;
            // utype is only sent when the current user has one
            if(!StringUtils.isEmpty(userInfo.utype)){
                this.utype = userInfo.utype;
            }
        }

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<SignScanInfo> getItems() {
            return items;
        }

        public String getState() {
            return state;
        }

        public String getUserId() {
            return userId;
        }

        public String getUtype() {
            return utype;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setItems(List<SignScanInfo> items) {
            this.items = items;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Calling this after construction overrides whatever the constructor copied from the
         * current user, and it can also clear it with null.
         */
        public void setUtype(String utype) {
            this.utype = utype;
        }
    }
}
