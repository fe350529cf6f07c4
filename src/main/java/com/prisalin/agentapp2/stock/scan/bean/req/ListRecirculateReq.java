/*
 * Request wrapper whose body carries an agent id and a list of ScanFailedBean records, with the
 * nested Request as the RequestBean payload type.
 */
package com.prisalin.agentapp2.stock.scan.bean.req;

import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class ListRecirculateReq extends RequestBean<ListRecirculateReq.Request> {

    public static class Request{


        private String agentId;
        /**
         * Stored as given by setList; a null or empty list is not rejected here.
         */
        private List<ScanFailedBean> list;

        public String getAgentId() {
            return agentId;
        }

        public List<ScanFailedBean> getList() {
            return list;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setList(List<ScanFailedBean> list) {
            this.list = list;
        }
    }

}
