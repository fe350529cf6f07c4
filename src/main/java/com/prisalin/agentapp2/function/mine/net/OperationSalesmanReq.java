/*
 * Request wrapper whose payload holds a company, a courier id and a status, all strings with no
 * checks. CourierManager.operationSalesman fills all three and sends it under the
 * agentSalesman.operationSalesman action with version V1.0.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class OperationSalesmanReq extends RequestBean<OperationSalesmanReq.Req> {

    public static class Req {
        private String company;
        private String courierId;
        private String status;

        public String getCompany() {
            return company;
        }

        public String getCourierId() {
            return courierId;
        }

        public String getStatus() {
            return status;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCourierId(String courierId) {
            this.courierId = courierId;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
