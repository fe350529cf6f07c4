/*
 * Typed request for the shelf-number update: an agent id plus an old and a new number string,
 * bound to RequestBean by the outer class. PickCodeNetManager.UpdateShelfNumber fills all three
 * fields, taking the id from the current user and the numbers from its two arguments.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class UpdateShelfNumberReq extends RequestBean<UpdateShelfNumberReq.Request> {
    public static class Request{
        private String agentId;
        private String oldNumber;
        private String newNumber;

        public String getAgentId() {
            return agentId;
        }

        public String getNewNumber() {
            return newNumber;
        }

        public String getOldNumber() {
            return oldNumber;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setNewNumber(String newNumber) {
            this.newNumber = newNumber;
        }

        public void setOldNumber(String oldNumber) {
            this.oldNumber = oldNumber;
        }
    }
}
