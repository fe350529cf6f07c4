/*
 * Request payload: QueryTypeReq binds its nested Request as RequestBean's type argument, and
 * Request holds one id String and two int flags with accessors that store and return values
 * unchanged.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryTypeReq extends RequestBean<QueryTypeReq.Request> {


    public  static  class Request {


        /**
         * Both int flags read 0 until set, and nothing restricts the values stored.
         */
        private int addrEditStatusFlag;
        private String agentId;
        private int cancleStatusFlag;

        public int getAddrEditStatusFlag() {
            return addrEditStatusFlag;
        }

        public String getAgentId() {
            return agentId;
        }

        public int getCancleStatusFlag() {
            return cancleStatusFlag;
        }

        public void setAddrEditStatusFlag(int addrEditStatusFlag) {
            this.addrEditStatusFlag = addrEditStatusFlag;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCancleStatusFlag(int cancleStatusFlag) {
            this.cancleStatusFlag = cancleStatusFlag;
        }

}
}
