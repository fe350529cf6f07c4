/*
 * Typed request for a pick-code check: the outer class binds RequestBean to the nested Request,
 * which carries an agent id, a serial number with its type, a shelf number with its type, and two
 * pick-code strings. No method in PickCodeNetManager builds this request, so whoever sends it must
 * set the data, action and version the same way those methods do for their requests. Every field
 * is an independent string property; none is required or checked here.
 */
package com.prisalin.agentapp2.function.pickcode.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class PickCodeCheckReq extends RequestBean<PickCodeCheckReq.Request> {
    public static class Request {

        private String agentId;
        private String serialNumber;
        private String serialType;
        private String shelfNumber;
        private String shelfType;
        private String pickCode;
        /**
         * A second pick-code string kept beside pickCode; the two are set separately, and nothing
         * here relates one to the other.
         */
        private String pickCode2;

        public String getAgentId() {
            return agentId;
        }

        public String getPickCode() {
            return pickCode;
        }

        public String getPickCode2() {
            return pickCode2;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getSerialType() {
            return serialType;
        }

        public String getShelfNumber() {
            return shelfNumber;
        }

        public String getShelfType() {
            return shelfType;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setPickCode2(String pickCode2) {
            this.pickCode2 = pickCode2;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setSerialType(String serialType) {
            this.serialType = serialType;
        }

        public void setShelfNumber(String shelfNumber) {
            this.shelfNumber = shelfNumber;
        }

        public void setShelfType(String shelfType) {
            this.shelfType = shelfType;
        }
    }
}
