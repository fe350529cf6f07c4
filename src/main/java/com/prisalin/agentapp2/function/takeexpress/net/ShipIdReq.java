package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Unlike the other request classes, the per-item list here uses a bean with public fields.
 */
public class ShipIdReq extends RequestBean<ShipIdReq.Request> {

    /**
     * PrintParamBean has public fields and no accessors. Each entry carries its own salesman and
     * agentId alongside those on Request, and nothing keeps them equal.
     */
    public static class PrintParamBean{
        /**
         * This is a boxed Integer, so it can stay null instead of reading 0 the way the int fields
         * in the other classes do.
         */
        public Integer removeIncrement;
        public String id;

        public String salesmanId;
        public String salesmanName;
        public String salesmanPhone;
        public String  agentId;
    }
    public static class Request {

        private String agentId;
        private String agentName;
        /**
         * The list is stored and returned by reference, so later changes to it show up in the
         * request. A null or empty list is not rejected here.
         */
        private List<PrintParamBean> printParams;
        private String salesmanId;
        private String salesmanName;
        private String salesmanPhone;

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public List<PrintParamBean> getPrintParams() {
            return printParams;
        }


        public String getSalesmanId() {
            return salesmanId;
        }

        public String getSalesmanName() {
            return salesmanName;
        }

        public String getSalesmanPhone() {
            return salesmanPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setPrintParams(List<PrintParamBean> printParams) {
            this.printParams = printParams;
        }

        public void setSalesmanId(String salesmanId) {
            this.salesmanId = salesmanId;
        }

        public void setSalesmanName(String salesmanName) {
            this.salesmanName = salesmanName;
        }

        public void setSalesmanPhone(String salesmanPhone) {
            this.salesmanPhone = salesmanPhone;
        }
    }
}
