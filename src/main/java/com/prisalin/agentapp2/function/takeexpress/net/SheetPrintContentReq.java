package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * The is* fields are flags carried as Strings, not booleans. The accepted values are not fixed in
 * this class, and null means the flag was never set.
 */
public class SheetPrintContentReq extends RequestBean<SheetPrintContentReq.Request> {

    public static class Request {

        private String agentId;
        private String isItemRemark;
        private String isPayfee;
        private String isRemark;

        public String getAgentId() {
            return agentId;
        }

        public String getIsItemRemark() {
            return isItemRemark;
        }

        public String getIsPayfee() {
            return isPayfee;
        }

        public String getIsRemark() {
            return isRemark;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIsItemRemark(String isItemRemark) {
            this.isItemRemark = isItemRemark;
        }

        public void setIsPayfee(String isPayfee) {
            this.isPayfee = isPayfee;
        }

        public void setIsRemark(String isRemark) {
            this.isRemark = isRemark;
        }
    }
}
