/*
 * Holds the body of an address-check request, carried by the RequestBean base as its Request type.
 * Request has an agent id, one receiver and sender address pair, and a list of Data entries. Each
 * Data entry has its own id and address pair, so one request can hold many address pairs at once.
 * Both classes are plain mutable holders whose getters and setters only read and write fields.
 */
package com.prisalin.agentapp2.send.bean.request;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class AddressCheckReq extends RequestBean<AddressCheckReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Each Data entry's id is its only per-entry key. The list is stored as passed, not
         * copied, and stays null until setDatas is called.
         */
        private List<Data> datas;
        private String receiverAddress;
        private String senderAddress;

        public String getAgentId() {
            return agentId;
        }

        public List<Data> getDatas() {
            return datas;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setDatas(List<Data> datas) {
            this.datas = datas;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }
    }

    public static class Data {
        private String id;
        private String receiverAddress;
        private String senderAddress;

        public String getId() {
            return id;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }
    }
}
