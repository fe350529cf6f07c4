/*
 * Typed request for adding shelf numbers: the outer class binds RequestBean to the nested Request,
 * which carries an agent id, a shelf number, a level and a batch flag.
 * PickCodeNetManager.AddShelfNumberReq sets every field and attaches the Request with setData
 * before sending.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AddShelfNumberReq extends RequestBean<AddShelfNumberReq.Request> {
    public static class Request {

        private String agentId;
        private String shelfNumber;
        private String level;
        /**
         * A primitive, so it is false until a caller sets it; the other fields are strings and
         * stay null until set.
         */
        private boolean batchFlag;

        public String getAgentId() {
            return agentId;
        }

        public String getLevel() {
            return level;
        }

        public String getShelfNumber() {
            return shelfNumber;
        }

        public boolean isBatchFlag() {
            return batchFlag;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setBatchFlag(boolean batchFlag) {
            this.batchFlag = batchFlag;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setShelfNumber(String shelfNumber) {
            this.shelfNumber = shelfNumber;
        }
    }
}
