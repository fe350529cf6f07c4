/*
 * Describes the payload for sending problem parcels back. A Request holds the outlet's agentId, a
 * phone number and a list of DataBean entries, one per waybill, and is passed to RequestBean as
 * its type argument. Callers fill Request through its setters, add one DataBean per parcel, and
 * hand the whole object to the code that sends RequestBean payloads.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * <p>
 * 回寄问件接口
 */
public class BackProblemExpressReq extends RequestBean<BackProblemExpressReq.Request> {
    /**
     *   "request": {
     * 		"agentId":"",
     *         "phone":"",
     *         "ships":[]
     *  },
     */
    public static class Request {
        private String agentId;
        private String phone;
        /**
         * Holds one entry per parcel; it stays null until setShips is called, so getShips returns
         * null rather than an empty list on a new object.
         */
        private List<DataBean> ships;

        public String getAgentId() {
            return agentId;
        }

        public List<DataBean> getShips() {
            return ships;
        }

        public String getPhone() {
            return phone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Stores the caller's list reference as it is, so later changes to that list also show in
         * this request.
         */
        public void setShips(List<DataBean> ships) {
            this.ships = ships;
        }

        /**
         * One parcel in the batch; it carries its own agentId next to the outer Request's agentId,
         * and nothing here checks that the two match.
         */
        public static class DataBean{

            private String shipId;//运单号
            private String badTypeId;//问件中类型id
            private String badShipDesc;// 问件描述
            private String badTypeCode;
            private String agentId; // 网点code
            private String remark;// 员工备注
            /**
             * company has no inline note; it is held as a plain string like the other fields and
             * is null until setCompany is called.
             */
            private String company;

            public String getAgentId() {
                return agentId;
            }


            public String getBadShipDesc() {
                return badShipDesc;
            }

            public String getBadTypeCode() {
                return badTypeCode;
            }

            public String getBadTypeId() {
                return badTypeId;
            }


            public String getRemark() {
                return remark;
            }

            public String getShipId() {
                return shipId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }


            public void setBadShipDesc(String badShipDesc) {
                this.badShipDesc = badShipDesc;
            }

            public void setBadTypeCode(String badTypeCode) {
                this.badTypeCode = badTypeCode;
            }

            public void setBadTypeId(String badTypeId) {
                this.badTypeId = badTypeId;
            }


            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

        }
    }
}
