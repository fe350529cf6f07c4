package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;
import java.util.List;

/**
 * Request of the PrintOrder call: the nested Request is the body that RequestBean carries.
 */
public class PrintOrderReq extends RequestBean<PrintOrderReq.Request> {
    public static class PrintParam {
        private String agentId;
        private String id;
        private String salesmanId;
        private String salesmanName;
        private String salesmanPhone;
        private int removeIncrement;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public void setRemoveIncrement(int removeIncrement) {
            this.removeIncrement = removeIncrement;
        }
    }

    public static class Request {
        private String agentId;
        private String salesmanId;
        private String salesmanName;
        private String salesmanPhone;
        private List<PrintOrderReq.PrintParam> printParams;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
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

        public List<PrintOrderReq.PrintParam> getPrintParams() {
            return printParams;
        }

        public void setPrintParams(List<PrintOrderReq.PrintParam> printParams) {
            this.printParams = printParams;
        }
    }
}
