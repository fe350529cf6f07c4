/*
 * Models a reply whose Response gives an overall code, message and result flag plus a list of Data
 * entries, each carrying its own code, company, shipId and failMessage. A single reply can
 * therefore report status for the whole call and separately for each entry. All members are plain
 * fields with accessors and no logic.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.ArrayList;

public class ReRukuRes extends ResponseBean<ReRukuRes.Response> {

    /**
     * Declared beside Response rather than inside it, so other code refers to it as
     * ReRukuRes.Data.
     */
    public static class Data {
        private int code;
        private String company;
        private String failMessage;
        private String shipId;

        public int getCode() {
            return code;
        }

        public String getCompany() {
            return company;
        }

        public String getFailMessage() {
            return failMessage;
        }

        public String getShipId() {
            return shipId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setFailMessage(String failMessage) {
            this.failMessage = failMessage;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }

    public static class Response {
        private int code;
        /**
         * Declared as ArrayList rather than List, so setData accepts only an ArrayList; null until
         * set.
         */
        private ArrayList<Data> data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public ArrayList<Data> getData() {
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

        public void setData(ArrayList<Data> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
