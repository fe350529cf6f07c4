/*
 * Response shape for the shelf listing call. It is a ResponseBean whose Response envelope carries
 * code, message and a result flag next to a DataBean, and that DataBean holds a ship count and a
 * list of InventorysBean rows. Each row describes one parcel record with string fields for times,
 * names, codes and state, plus a local isChecked flag. The classes only hold values: nothing is
 * filled or checked here, so a data block or list that is never set stays null.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class CheckStockListByShelfRes extends ResponseBean<CheckStockListByShelfRes.Response>{

    /**
     * Response wraps the payload with code, message and result. Callers decide which combination
     * counts as success; this class does not.
     */
    public static class Response {

        private int code;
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
         * Nothing here ties countShips to inventorys.size(); they are two separate values.
         */
        public static class DataBean {

            private int countShips;
            /**
             * inventorys stays null until setInventorys is called, so readers should check it
             * before iterating.
             */
            private List<InventorysBean> inventorys;

            public int getCountShips() {
                return countShips;
            }

            public List<InventorysBean> getInventorys() {
                return inventorys;
            }

            public void setCountShips(int countShips) {
                this.countShips = countShips;
            }

            public void setInventorys(List<InventorysBean> inventorys) {
                this.inventorys = inventorys;
            }

            /**
             * InventorysBean has the same record fields as GetShipIdByShelfRes.Response.DataBean,
             * except that agentId is a wider type and there is an extra isChecked flag.
             */
            public static class InventorysBean {

                /**
                 * agentId is a long here, while the request beans send it as a String and
                 * GetShipIdByShelfRes reads it as an int.
                 */
                private long agentId;
                private String arriveTime;
                private String company;
                private String idx;
                private String pickCode;
                private String receAddress;
                private String receName;
                private String recePhone;
                private String shipId;
                private String state;
                private String ydUserId;
                /**
                 * isChecked starts false on a new instance, and setChecked is the only method that
                 * changes it.
                 */
                private boolean isChecked;  // 是否选中

                public long getAgentId() {
                    return agentId;
                }

                public String getArriveTime() {
                    return arriveTime;
                }

                public String getCompany() {
                    return company;
                }

                public String getIdx() {
                    return idx;
                }

                public String getPickCode() {
                    return pickCode;
                }

                public String getReceAddress() {
                    return receAddress;
                }

                public String getReceName() {
                    return receName;
                }

                public String getRecePhone() {
                    return recePhone;
                }

                public String getShipId() {
                    return shipId;
                }

                public String getState() {
                    return state;
                }

                public String getYdUserId() {
                    return ydUserId;
                }

                /**
                 * isChecked() and setChecked() follow the JavaBeans boolean pattern, so tools that
                 * read properties from accessors see a property named checked, not isChecked.
                 */
                public boolean isChecked() {
                    return this.isChecked;
                }

                public void setAgentId(long agentId) {
                    this.agentId = agentId;
                }

                public void setArriveTime(String arriveTime) {
                    this.arriveTime = arriveTime;
                }

                public void setChecked(boolean checked) {
                    isChecked = checked;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setIdx(String idx) {
                    this.idx = idx;
                }

                public void setPickCode(String pickCode) {
                    this.pickCode = pickCode;
                }

                public void setReceAddress(String receAddress) {
                    this.receAddress = receAddress;
                }

                public void setReceName(String receName) {
                    this.receName = receName;
                }

                public void setRecePhone(String recePhone) {
                    this.recePhone = recePhone;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                public void setState(String state) {
                    this.state = state;
                }

                public void setYdUserId(String ydUserId) {
                    this.ydUserId = ydUserId;
                }
            }
        }
    }
}
