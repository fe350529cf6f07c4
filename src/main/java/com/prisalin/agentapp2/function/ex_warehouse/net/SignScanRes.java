/*
 * Models the reply to a sign scan, the ResponseBean type argument being Response. Response holds a
 * numeric code, a message, a boolean result and a DataBean payload. DataBean carries a
 * noMoveCount, a phone and a list of ShipsBean entries, each giving a parcel's company, shipment
 * id, pickup code, recipient phone and state. CheckMultiPieceRes reuses ShipsBean for its own
 * ships list, so this nested type serves both replies.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class SignScanRes extends ResponseBean<SignScanRes.Response> {
    public static class Response {

        /**
         * As primitives, code and result read 0 and false until set, so an empty reply cannot be
         * told apart from one that sent those values explicitly.
         */
        private int code;
        /**
         * Null until setData is called.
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

        public static class DataBean {

            /**
             * An int that defaults to 0 when unset, so a missing count and an explicit zero look
             * the same.
             */
            private int noMoveCount;
            private String phone;
            /**
             * Null until setShips is called; any iteration must handle that case.
             */
            private List<ShipsBean> ships;

            public int getNoMoveCount() {
                return noMoveCount;
            }

            public String getPhone() {
                return phone;
            }

            public List<ShipsBean> getShips() {
                return ships;
            }

            public void setNoMoveCount(int noMoveCount) {
                this.noMoveCount = noMoveCount;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setShips(List<ShipsBean> ships) {
                this.ships = ships;
            }

            /**
             * Public and static so CheckMultiPieceRes can name it by its full nested path.
             * Renaming it, moving it or changing its fields affects that reply as well.
             */
            public static class ShipsBean {
                private String company;
                private String shipId;
                private String pickCode;
                private String recePhone;
                /**
                 * Kept as a String; the code does not limit which values it can hold.
                 */
                private String state;

                public String getCompany() {
                    return company;
                }

                public String getPickCode() {
                    return pickCode;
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


                public void setCompany(String company) {
                    this.company = company;
                }

                public void setPickCode(String pickCode) {
                    this.pickCode = pickCode;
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

            }
        }

    }

}
