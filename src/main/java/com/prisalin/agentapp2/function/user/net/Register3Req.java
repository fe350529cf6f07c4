/*
 * Defines the request body for a registration call as a RequestBean whose payload is the nested
 * Request class. The payload carries the employee, the agent type and id, the name and ID number,
 * and two ID card photo fields. All seven fields are Strings with plain getters and setters, and
 * the setters perform no validation, so any field left unset stays null. The getters are grouped
 * before the setters in alphabetical order, not in field order.
 */
package com.prisalin.agentapp2.function.user.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class Register3Req extends RequestBean<Register3Req.Request> {

    /**
     * Static nested, so callers can create and fill it without an outer instance.
     */
    static public class Request {
        private String userId;/*员工id*/
        private String agentType; /*代理类型*/
        private String agentId;/*代理商id*/
        private String username;/*员工姓名*/
        private String idcard;/*身份证号 */
        /**
         * The two photo fields are plain Strings like the rest, with no format enforced by this
         * class.
         */
        private String idcardPosPhoto;
        private String idcardNegPhoto;

        public String getAgentId() {
            return agentId;
        }

        public String getAgentType() {
            return agentType;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getIdcardNegPhoto() {
            return idcardNegPhoto;
        }

        public String getIdcardPosPhoto() {
            return idcardPosPhoto;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentType(String agentType) {
            this.agentType = agentType;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setIdcardNegPhoto(String idcardNegPhoto) {
            this.idcardNegPhoto = idcardNegPhoto;
        }

        public void setIdcardPosPhoto(String idcardPosPhoto) {
            this.idcardPosPhoto = idcardPosPhoto;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
