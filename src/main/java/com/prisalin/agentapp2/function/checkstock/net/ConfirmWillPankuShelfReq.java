/*
 * Request bean for the confirmSelfNumber310 action. CheckStockManager.confirmWillPankuShelf fills
 * agentId and shelfNumber and sets batchFlag to false.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ConfirmWillPankuShelfReq extends RequestBean<ConfirmWillPankuShelfReq.Request> {

    public static class Request{
        private String agentId;
        private String shelfNumber; // 触发扫描的内容
        /**
         * CheckStockManager never calls setLevel, so requests built there carry null here.
         */
        private String level;
        private boolean batchFlag;

        public String getAgentId() {
            return agentId;
        }

        public String getLevel() {
            return this.level;
        }

        public String getShelfNumber() {
            return shelfNumber;
        }

        /**
         * isBatchFlag and setBatchFlag expose batchFlag as a JavaBeans boolean property of the
         * same name.
         */
        public boolean isBatchFlag() {
            return this.batchFlag;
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
