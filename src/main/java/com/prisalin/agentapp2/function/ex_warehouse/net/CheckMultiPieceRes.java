/*
 * Models the reply to a multi-piece check, the ResponseBean type argument being Response. Response
 * holds a numeric code, a message, a boolean result and a DataBean payload. DataBean describes one
 * parcel by company, pickup code, shipment id, state and an int badType. It also carries a ships
 * list whose element type is borrowed from SignScanRes, so both replies share one ship item shape.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class CheckMultiPieceRes extends ResponseBean<CheckMultiPieceRes.Response> {

    public static class Response {

        /**
         * code and result are primitives, so they read as 0 and false, not null, until they are
         * set.
         */
        private int code;
        /**
         * Null until setData is called; readers check it before reading any payload field.
         */
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Payload of the check, describing one parcel plus a list of related ships.
         */
        public static class DataBean {

            /**
             * Read as an int with a default of 0 when unset; the code does not fix what each value
             * stands for.
             */
            private int badType;
            private String company;
            private String pickCode;
            private String shipId;
            private String state;
            /**
             * The list elements are SignScanRes.Response.DataBean.ShipsBean, so any change to that
             * class also changes what this list holds.
             */
            private List<SignScanRes.Response.DataBean.ShipsBean> ships;

            public int getBadType() {
                return badType;
            }

            public String getCompany() {
                return company;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getShipId() {
                return shipId;
            }

            public List<SignScanRes.Response.DataBean.ShipsBean> getShips() {
                return ships;
            }

            public String getState() {
                return state;
            }

            public void setBadType(int badType) {
                this.badType = badType;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setShips(List<SignScanRes.Response.DataBean.ShipsBean> ships) {
                this.ships = ships;
            }

            public void setState(String state) {
                this.state = state;
            }
        }

    }

}
