/*
 * Holds the body for a shipment check as RequestBean's type argument: a Request with agent,
 * company, shipment id, flags and a list of further shipment ids. Callers fill a Request through
 * its setters and pass it on, and the class itself does no checking or conversion. Two fields
 * start with preset text, and every other field keeps its Java default (null, false or 0) until it
 * is set.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class CheckSpecialShipReq extends RequestBean<CheckSpecialShipReq.Request> {

    /**
     * One entry of the list in Request, carrying only a shipment id. It is separate from Request's
     * own shipId field, so a request can name one shipment directly and others through the list.
     */
    public static class Bean {
        private String shipId;

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }

    public static class Request {
        private String agentId;
        /**
         * A primitive boolean, so a request that never sets it carries false rather than no value.
         * The same holds for version, which reads 0.
         */
        private boolean chopper;
        private String company;
        /**
         * Starts as "PHONE", and osVersion starts as "ANDROID". A setter call replaces either one,
         * even with null, so a caller that never touches them sends these preset values.
         */
        private String deviceTypeNew = "PHONE";
        private String distribute;
        private List<Bean> list;
        private String osVersion = "ANDROID";
        private String shipId;
        /**
         * specialCheck and ztSpecialSwitch are plain strings passed through as set, and nothing
         * here limits their values.
         */
        private String specialCheck;
        private int version;
        private String ztSpecialSwitch;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getDeviceTypeNew() {
            return deviceTypeNew;
        }

        public String getDistribute() {
            return distribute;
        }

        public List<Bean> getList() {
            return list;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getShipId() {
            return shipId;
        }

        public String getSpecialCheck() {
            return specialCheck;
        }

        public int getVersion() {
            return version;
        }

        public String getZtSpecialSwitch() {
            return ztSpecialSwitch;
        }

        public boolean isChopper() {
            return chopper;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setChopper(boolean chopper) {
            this.chopper = chopper;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDeviceTypeNew(String deviceTypeNew) {
            this.deviceTypeNew = deviceTypeNew;
        }

        public void setDistribute(String distribute) {
            this.distribute = distribute;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show up in this
         * request, and getList hands back the same reference.
         */
        public void setList(List<Bean> list) {
            this.list = list;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setSpecialCheck(String specialCheck) {
            this.specialCheck = specialCheck;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setZtSpecialSwitch(String ztSpecialSwitch) {
            this.ztSpecialSwitch = ztSpecialSwitch;
        }
    }
}
