/*
 * Plain data holder for a paged list reply: ReceiverListResponse carries the outcome as code,
 * message and result plus a DataBean, which holds a count and a list of RowsBean entries, each one
 * parcel order with its receiver and sender. Every class pairs a getter and a setter with each
 * field and has no other logic, so values are stored and returned exactly as given, and the same
 * objects can be parsed or built in code.
 */
package com.prisalin.agentapp2.function.receiver.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Answer to aapp.agentAppServer.pickList: one page of the store's door-delivery parcels in one state.
 */
public class ReceiverListRes extends ResponseBean<ReceiverListRes.ReceiverListResponse> {
    /**
     * This is a nested static class, so it is named ReceiverListRes.ReceiverListResponse and needs
     * no outer instance; the type argument is what ties it to ResponseBean.
     */
    public static class ReceiverListResponse {
        private int code;
        private String message;
        private boolean result;
        /**
         * data stays null when the reply carries none, so callers check it before reading total or
         * rows.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        /**
         * The setters apply no validation: any code, message or result is stored, and nothing
         * keeps code and result consistent with each other.
         */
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

        /**
         * setData keeps the reference passed in, so a DataBean shared between holders is changed
         * for all of them.
         */
        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Nothing ties total to rows: total is kept as sent, and an absent total reads as 0
             * even when rows holds entries.
             */
            private int total;
            /**
             * rows stays null, not empty, when the reply lacks it, so iterate only after a null
             * check.
             */
            private List<RowsBean> rows;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Returns the stored list itself, not a copy, so edits made through it change this
             * DataBean.
             */
            public List<RowsBean> getRows() {
                return rows;
            }

            /**
             * setRows keeps the given list reference, so later changes to that list show through
             * getRows.
             */
            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * Every field is a String, including price, weight and scanTime, so any arithmetic,
             * comparison or sorting on them needs the caller to parse first.
             */
            public static class RowsBean {
                /**
                 * orderNo and shipmentId are separate values; nothing here links them or requires
                 * either one to be set.
                 */
                private String orderNo;
                private String shipmentId;
                private String expressCompany;
                /**
                 * deliverState and payState are stored as text and are not checked or mapped to
                 * fixed values here.
                 */
                private String deliverState;
                private String payState;
                /**
                 * price and weight keep the exact string received, so "12.50" keeps its trailing
                 * zero and a blank value passes through unchanged.
                 */
                private String price;
                private String weight;
                private String goods;
                private String insurance;
                private String says;
                private String scanTime;
                /**
                 * rejectSms is its own field beside deliverState; setting one never changes the
                 * other.
                 */
                private String rejectSms;
                /**
                 * The receiver location is split over province, city, county and address, and
                 * joining them for display is left to callers.
                 */
                private String receiverName;
                private String receiverPhone;
                private String receiverProvince;
                private String receiverCity;
                private String receiverCounty;
                private String receiverAddress;
                /**
                 * The sender fields mirror the receiver fields one for one, with the same six
                 * names after the prefix.
                 */
                private String senderName;
                private String senderPhone;
                private String senderProvince;
                private String senderCity;
                private String senderCounty;
                private String senderAddress;

                /**
                 * Each accessor pair below stores or returns its field directly, so null and empty
                 * strings pass through unchanged.
                 */
                public String getOrderNo() {
                    return orderNo;
                }

                public void setOrderNo(String orderNo) {
                    this.orderNo = orderNo;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public void setShipmentId(String shipmentId) {
                    this.shipmentId = shipmentId;
                }

                public String getExpressCompany() {
                    return expressCompany;
                }

                public void setExpressCompany(String expressCompany) {
                    this.expressCompany = expressCompany;
                }

                public String getDeliverState() {
                    return deliverState;
                }

                public void setDeliverState(String deliverState) {
                    this.deliverState = deliverState;
                }

                public String getPayState() {
                    return payState;
                }

                public void setPayState(String payState) {
                    this.payState = payState;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getWeight() {
                    return weight;
                }

                public void setWeight(String weight) {
                    this.weight = weight;
                }

                public String getGoods() {
                    return goods;
                }

                public void setGoods(String goods) {
                    this.goods = goods;
                }

                public String getInsurance() {
                    return insurance;
                }

                public void setInsurance(String insurance) {
                    this.insurance = insurance;
                }

                public String getSays() {
                    return says;
                }

                public void setSays(String says) {
                    this.says = says;
                }

                public String getScanTime() {
                    return scanTime;
                }

                public void setScanTime(String scanTime) {
                    this.scanTime = scanTime;
                }

                public String getRejectSms() {
                    return rejectSms;
                }

                public void setRejectSms(String rejectSms) {
                    this.rejectSms = rejectSms;
                }

                public String getReceiverName() {
                    return receiverName;
                }

                public void setReceiverName(String receiverName) {
                    this.receiverName = receiverName;
                }

                public String getReceiverPhone() {
                    return receiverPhone;
                }

                public void setReceiverPhone(String receiverPhone) {
                    this.receiverPhone = receiverPhone;
                }

                public String getReceiverProvince() {
                    return receiverProvince;
                }

                public void setReceiverProvince(String receiverProvince) {
                    this.receiverProvince = receiverProvince;
                }

                public String getReceiverCity() {
                    return receiverCity;
                }

                public void setReceiverCity(String receiverCity) {
                    this.receiverCity = receiverCity;
                }

                public String getReceiverCounty() {
                    return receiverCounty;
                }

                public void setReceiverCounty(String receiverCounty) {
                    this.receiverCounty = receiverCounty;
                }

                public String getReceiverAddress() {
                    return receiverAddress;
                }

                public void setReceiverAddress(String receiverAddress) {
                    this.receiverAddress = receiverAddress;
                }

                public String getSenderName() {
                    return senderName;
                }

                public void setSenderName(String senderName) {
                    this.senderName = senderName;
                }

                public String getSenderPhone() {
                    return senderPhone;
                }

                public void setSenderPhone(String senderPhone) {
                    this.senderPhone = senderPhone;
                }

                public String getSenderProvince() {
                    return senderProvince;
                }

                public void setSenderProvince(String senderProvince) {
                    this.senderProvince = senderProvince;
                }

                public String getSenderCity() {
                    return senderCity;
                }

                public void setSenderCity(String senderCity) {
                    this.senderCity = senderCity;
                }

                public String getSenderCounty() {
                    return senderCounty;
                }

                public void setSenderCounty(String senderCounty) {
                    this.senderCounty = senderCounty;
                }

                public String getSenderAddress() {
                    return senderAddress;
                }

                public void setSenderAddress(String senderAddress) {
                    this.senderAddress = senderAddress;
                }
            }
        }
    }
}
