/*
 * Holds the query for a page of the agent's couriers. The Req holds filters by agreeStatus,
 * company, courierId, courierName and courierPhone, plus paging, each set through its own setter.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CourierListReq extends RequestBean<CourierListReq.Req> {

    public static class Req {
        private String agentId;
        /**
         * agreeStatus is a string here, while the reply counts states in separate int totals. Any
         * filter not set stays null.
         */
        private String agreeStatus;
        private String company;
        private String courierId;
        private String courierName;
        private String courierPhone;
        /**
         * pageNum and pageSize hold 0 when unset and are stored as given, with no range check.
         */
        private int pageNum;
        private int pageSize;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgreeStatus(String agreeStatus) {
            this.agreeStatus = agreeStatus;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCourierId(String courierId) {
            this.courierId = courierId;
        }

        public void setCourierName(String courierName) {
            this.courierName = courierName;
        }

        public void setCourierPhone(String courierPhone) {
            this.courierPhone = courierPhone;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
