/*
 * Request body naming an agent and two lists of integer ids, one labelled arrive and one labelled
 * sign.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class ReUploadReq extends RequestBean<ReUploadReq.Request> {

    public static class Request {


        private String agentId;
        /**
         * Both lists are stored by reference and may be null or empty. The class itself places no
         * limits on them.
         */
        private List<Integer> idArriveList;
        private List<Integer> idSignList;

        public String getAgentId() {
            return agentId;
        }

        public List<Integer> getIdArriveList() {
            return idArriveList;
        }

        public List<Integer> getIdSignList() {
            return idSignList;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIdArriveList(List<Integer> idArriveList) {
            this.idArriveList = idArriveList;
        }

        public void setIdSignList(List<Integer> idSignList) {
            this.idSignList = idSignList;
        }
    }
}
