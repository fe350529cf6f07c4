/*
 * Models a tracking reply. LogisticInfoRes binds ResponseBean to Response, whose Data pairs one
 * Order summary with a list of Logistics entries. Each entry holds location fields (branch, city,
 * next branch and city, latitude and longitude), handler fields, remarks and numeric states each
 * paired with a name string. All classes consist of plain getters and setters with no checks.
 * Every reference field may be null, and the states are ints, unlike the String states in
 * GetTakeExpressListRes.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * The class adds no members; the response shape lives entirely in the nested types.
 */
public class LogisticInfoRes extends ResponseBean<LogisticInfoRes.Response> {

    /**
     * code, message and result are independent fields, and data stays null until setData runs.
     */
    public static class Response {

        private int code;
        /**
         * Check for null before reaching into getData().getOrder() or getData().getLogistics().
         */
        private Data data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public Data getData() {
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

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Order and logistics are set separately, so either one may be null while the other is
         * present.
         */
        public static class Data {

            private Order order;
            /**
             * Entries keep whatever order the list was given in. Nothing here sorts them by
             * createTime, so a timeline view must sort them itself.
             */
            private List<Logistics> logistics;

            /**
             * Returns the live list, not a copy; changes made through it alter this Data.
             */
            public List<Logistics> getLogistics() {
                return logistics;
            }

            public Order getOrder() {
                return order;
            }

            public void setLogistics(List<Logistics> logistics) {
                this.logistics = logistics;
            }

            public void setOrder(Order order) {
                this.order = order;
            }

            /**
             * One tracking entry. collectState, orderCancelType and orderState each sit beside a
             * ...Name string, and each member of a pair is set on its own. Nothing keeps a number
             * and its name in agreement.
             */
            public static class Logistics {

                /**
                 * agentId is an int while clerkId is a String, so ids of the two kinds cannot be
                 * compared without converting one of them.
                 */
                private int agentId;
                private String agentName;
                /**
                 * branchCode and nextBranchCode are ints, so an entry with no branch set reports 0
                 * for it.
                 */
                private int branchCode;
                private String branchName;
                private String city;
                private String clerkId;
                private String clerkName;
                private String clerkPhone;
                /**
                 * An int here, unlike ListBean's String collectState; for example, 2 here
                 * corresponds to "2" there only after conversion.
                 */
                private int collectState;
                private String collectStateName;
                private String createTime;
                private String customerRemark;
                private int deliveryId;
                private String exclusiveRemark;
                /**
                 * Latitude and longitude are held as Strings. Double.parseDouble(latitude) throws
                 * NullPointerException when the field is unset and NumberFormatException when it
                 * is empty.
                 */
                private String latitude;
                private String longitude;
                /**
                 * Defaults to 0, the same value an unset branchCode reports.
                 */
                private int nextBranchCode;
                private String nextBranchName;
                private String nextCity;
                private int orderCancelType;
                private String orderCancelTypeName;
                private String orderRemark;
                /**
                 * Both orderState and orderCancelType default to 0 when never set, so an unset
                 * entry reads the same as one set to 0.
                 */
                private int orderState;
                private String orderStateName;

                public int getAgentId() {
                    return agentId;
                }

                public String getAgentName() {
                    return agentName;
                }

                public int getBranchCode() {
                    return branchCode;
                }

                public String getBranchName() {
                    return branchName;
                }

                public String getCity() {
                    return city;
                }

                public String getClerkId() {
                    return clerkId;
                }

                public String getClerkName() {
                    return clerkName;
                }

                public String getClerkPhone() {
                    return clerkPhone;
                }

                public int getCollectState() {
                    return collectState;
                }

                public String getCollectStateName() {
                    return collectStateName;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getCustomerRemark() {
                    return customerRemark;
                }

                public int getDeliveryId() {
                    return deliveryId;
                }

                public String getExclusiveRemark() {
                    return exclusiveRemark;
                }

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }

                public int getNextBranchCode() {
                    return nextBranchCode;
                }

                public String getNextBranchName() {
                    return nextBranchName;
                }

                public String getNextCity() {
                    return nextCity;
                }

                public int getOrderCancelType() {
                    return orderCancelType;
                }

                public String getOrderCancelTypeName() {
                    return orderCancelTypeName;
                }

                public String getOrderRemark() {
                    return orderRemark;
                }

                public int getOrderState() {
                    return orderState;
                }

                public String getOrderStateName() {
                    return orderStateName;
                }

                public void setAgentId(int agentId) {
                    this.agentId = agentId;
                }

                public void setAgentName(String agentName) {
                    this.agentName = agentName;
                }

                public void setBranchCode(int branchCode) {
                    this.branchCode = branchCode;
                }

                public void setBranchName(String branchName) {
                    this.branchName = branchName;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public void setClerkId(String clerkId) {
                    this.clerkId = clerkId;
                }

                public void setClerkName(String clerkName) {
                    this.clerkName = clerkName;
                }

                public void setClerkPhone(String clerkPhone) {
                    this.clerkPhone = clerkPhone;
                }

                public void setCollectState(int collectState) {
                    this.collectState = collectState;
                }

                public void setCollectStateName(String collectStateName) {
                    this.collectStateName = collectStateName;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setCustomerRemark(String customerRemark) {
                    this.customerRemark = customerRemark;
                }

                public void setDeliveryId(int deliveryId) {
                    this.deliveryId = deliveryId;
                }

                public void setExclusiveRemark(String exclusiveRemark) {
                    this.exclusiveRemark = exclusiveRemark;
                }

                public void setLatitude(String latitude) {
                    this.latitude = latitude;
                }

                public void setLongitude(String longitude) {
                    this.longitude = longitude;
                }

                public void setNextBranchCode(int nextBranchCode) {
                    this.nextBranchCode = nextBranchCode;
                }

                public void setNextBranchName(String nextBranchName) {
                    this.nextBranchName = nextBranchName;
                }

                public void setNextCity(String nextCity) {
                    this.nextCity = nextCity;
                }

                public void setOrderCancelType(int orderCancelType) {
                    this.orderCancelType = orderCancelType;
                }

                public void setOrderCancelTypeName(String orderCancelTypeName) {
                    this.orderCancelTypeName = orderCancelTypeName;
                }

                public void setOrderRemark(String orderRemark) {
                    this.orderRemark = orderRemark;
                }

                public void setOrderState(int orderState) {
                    this.orderState = orderState;
                }

                public void setOrderStateName(String orderStateName) {
                    this.orderStateName = orderStateName;
                }
            }

            /**
             * Summary of the shipment. The sender's region uses the prefix send (sendProvince,
             * sendCity, sendCounty), while the rest uses sender (senderAddress, senderName,
             * senderPhone). Property names must be matched exactly when mapping or copying into
             * ListBean.
             */
            public static class Order {

                private String itemTypeName;
                private String orderCreateTime;
                private String orderId;
                /**
                 * An int paired with orderStateName, as in Logistics, with the same independence
                 * between number and name.
                 */
                private int orderState;
                private String orderStateName;
                /**
                 * Weight and size are Strings, so convert them before any arithmetic and handle
                 * null first.
                 */
                private String realWeight;
                private String receiverAddress;
                private String receiverCity;
                private String receiverCounty;
                private String receiverName;
                private String receiverPhone;
                private String receiverProvince;
                /**
                 * Unlike ListBean, there are no separate ...Name fields here; each region has a
                 * single String.
                 */
                private String sendCity;
                private String sendCounty;
                private String sendProvince;
                private String senderAddress;
                private String senderName;
                private String senderPhone;
                private String shipId;
                private String size;

                public String getItemTypeName() {
                    return itemTypeName;
                }

                public String getOrderCreateTime() {
                    return orderCreateTime;
                }

                public String getOrderId() {
                    return orderId;
                }

                public int getOrderState() {
                    return orderState;
                }

                public String getOrderStateName() {
                    return orderStateName;
                }

                public String getRealWeight() {
                    return realWeight;
                }

                public String getReceiverAddress() {
                    return receiverAddress;
                }

                public String getReceiverCity() {
                    return receiverCity;
                }

                public String getReceiverCounty() {
                    return receiverCounty;
                }

                public String getReceiverName() {
                    return receiverName;
                }

                public String getReceiverPhone() {
                    return receiverPhone;
                }

                public String getReceiverProvince() {
                    return receiverProvince;
                }

                public String getSendCity() {
                    return sendCity;
                }

                public String getSendCounty() {
                    return sendCounty;
                }

                public String getSendProvince() {
                    return sendProvince;
                }

                public String getSenderAddress() {
                    return senderAddress;
                }

                public String getSenderName() {
                    return senderName;
                }

                public String getSenderPhone() {
                    return senderPhone;
                }

                public String getShipId() {
                    return shipId;
                }

                public String getSize() {
                    return size;
                }

                public void setItemTypeName(String itemTypeName) {
                    this.itemTypeName = itemTypeName;
                }

                public void setOrderCreateTime(String orderCreateTime) {
                    this.orderCreateTime = orderCreateTime;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public void setOrderState(int orderState) {
                    this.orderState = orderState;
                }

                public void setOrderStateName(String orderStateName) {
                    this.orderStateName = orderStateName;
                }

                public void setRealWeight(String realWeight) {
                    this.realWeight = realWeight;
                }

                public void setReceiverAddress(String receiverAddress) {
                    this.receiverAddress = receiverAddress;
                }

                public void setReceiverCity(String receiverCity) {
                    this.receiverCity = receiverCity;
                }

                public void setReceiverCounty(String receiverCounty) {
                    this.receiverCounty = receiverCounty;
                }

                public void setReceiverName(String receiverName) {
                    this.receiverName = receiverName;
                }

                public void setReceiverPhone(String receiverPhone) {
                    this.receiverPhone = receiverPhone;
                }

                public void setReceiverProvince(String receiverProvince) {
                    this.receiverProvince = receiverProvince;
                }

                public void setSendCity(String sendCity) {
                    this.sendCity = sendCity;
                }

                public void setSendCounty(String sendCounty) {
                    this.sendCounty = sendCounty;
                }

                public void setSendProvince(String sendProvince) {
                    this.sendProvince = sendProvince;
                }

                public void setSenderAddress(String senderAddress) {
                    this.senderAddress = senderAddress;
                }

                public void setSenderName(String senderName) {
                    this.senderName = senderName;
                }

                public void setSenderPhone(String senderPhone) {
                    this.senderPhone = senderPhone;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                /**
                 * Stored verbatim with no format check, like every setter in this class.
                 */
                public void setSize(String size) {
                    this.size = size;
                }
            }
        }
    }

}
