/*
 * Describes the reply to a notice-detail query in three levels. Response carries code, message and
 * result, its DataBean holds mergeShipList, and each ShipBean in that list gives one parcel's
 * company, pickCode and shipId. Every class has setters as well as getters, so the structure can
 * be filled by parsing or built by hand.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Reply to a notice's detail: the parcels one merged notice covered.
 */
public class NoticeDetailRes extends ResponseBean<NoticeDetailRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    /**
     * mergeShipList has no initial value, so it stays null until set; code that walks the parcels
     * needs a null check before iterating.
     */
    public static class DataBean {
        private List<ShipBean> mergeShipList;

        public List<ShipBean> getMergeShipList() {
            return mergeShipList;
        }

        /**
         * The setter stores the caller's list itself, not a copy, so later changes to that list
         * show through getMergeShipList().
         */
        public void setMergeShipList(List<ShipBean> mergeShipList) {
            this.mergeShipList = mergeShipList;
        }
    }

    /**
     * All three fields are strings, so shipId and pickCode are kept character for character,
     * including any leading zeros.
     */
    public static class ShipBean {
        private String company;
        private String pickCode;
        private String shipId;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getPickCode() {
            return pickCode;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
