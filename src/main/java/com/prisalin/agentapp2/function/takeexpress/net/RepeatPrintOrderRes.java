package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Response to a repeat-print request. Its data splits the outcome into a fail list and a success
 * list.
 */
public class RepeatPrintOrderRes extends ResponseBean<RepeatPrintOrderRes.Response> {

    public static class Response {

        /**
         * code and result are primitives. Left unset they read 0 and false, and these cannot be
         * told apart from explicit values.
         */
        private int code;
        /**
         * This can be null when the response carries no data, so check it before reading fail or
         * success.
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
         * The two lists are independent. Either may be null or empty, and nothing here ties their
         * sizes to the number of order IDs sent.
         */
        public static class Data {
            /**
             * Failures are plain strings, while successes carry full records, so this class gives
             * no further detail about a failed entry.
             */
            private List<String> fail;
            private List<Success> success;

            public List<String> getFail() {
                return fail;
            }

            public List<Success> getSuccess() {
                return success;
            }

            public void setFail(List<String> fail) {
                this.fail = fail;
            }

            public void setSuccess(List<Success> success) {
                this.success = success;
            }

            /**
             * One entry in the success list, holding order, sender and receiver details.
             */
            public static class Success {

                /**
                 * Time values are Strings, and their format is neither fixed nor checked here.
                 */
                private String createTime;
                private String itemRemark;
                /**
                 * This is an int, so it reads 0 when absent. The meaning of each value is not
                 * defined in this class.
                 */
                private int itemType;
                private String orderId;
                private String position;
                private String printedTime;
                /**
                 * Passed through as a String and not interpreted here.
                 */
                private String pwpac;
                /**
                 * Cost and weight arrive as Strings, so any arithmetic needs parsing by the
                 * caller. An empty or non-numeric value is not rejected here.
                 */
                private String realCost;
                private String realWeight;
                /**
                 * Regions arrive only as names (province, city and county) plus a free-text
                 * address. No region codes appear here, unlike in
                 * TakeExpressPrintOrderReq.DataInfo.
                 */
                private String receiverAddress;
                private String receiverCityName;
                private String receiverCountyName;
                private String receiverName;
                private String receiverPhone;
                private String receiverProvinceName;
                private String remark;
                /**
                 * This per-entry flag is separate from Response.result. An entry in the success
                 * list can still read false here, and it also reads false if never set.
                 */
                private boolean result;
                private String senderAddress;
                private String senderCityName;
                private String senderCountyName;
                private String senderName;
                private String senderPhone;
                private String senderProvinceName;
                private String shipId;
                /**
                 * size and volume are Strings, and no unit is given in this class.
                 */
                private String size;
                private String volume;

                public String getCreateTime() {
                    return createTime;
                }

                public String getItemRemark() {
                    return itemRemark;
                }

                public int getItemType() {
                    return itemType;
                }

                public String getOrderId() {
                    return orderId;
                }

                public String getPosition() {
                    return position;
                }

                public String getPrintedTime() {
                    return printedTime;
                }

                public String getPwpac() {
                    return pwpac;
                }

                public String getRealCost() {
                    return realCost;
                }

                public String getRealWeight() {
                    return realWeight;
                }

                public String getReceiverAddress() {
                    return receiverAddress;
                }

                public String getReceiverCityName() {
                    return receiverCityName;
                }

                public String getReceiverCountyName() {
                    return receiverCountyName;
                }

                public String getReceiverName() {
                    return receiverName;
                }

                public String getReceiverPhone() {
                    return receiverPhone;
                }

                public String getReceiverProvinceName() {
                    return receiverProvinceName;
                }

                public String getRemark() {
                    return remark;
                }

                public String getSenderAddress() {
                    return senderAddress;
                }

                public String getSenderCityName() {
                    return senderCityName;
                }

                public String getSenderCountyName() {
                    return senderCountyName;
                }

                public String getSenderName() {
                    return senderName;
                }

                public String getSenderPhone() {
                    return senderPhone;
                }

                public String getSenderProvinceName() {
                    return senderProvinceName;
                }

                public String getShipId() {
                    return shipId;
                }

                public String getSize() {
                    return size;
                }

                public String getVolume() {
                    return volume;
                }

                public boolean isResult() {
                    return result;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setItemRemark(String itemRemark) {
                    this.itemRemark = itemRemark;
                }

                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public void setPrintedTime(String printedTime) {
                    this.printedTime = printedTime;
                }

                public void setPwpac(String pwpac) {
                    this.pwpac = pwpac;
                }

                public void setRealCost(String realCost) {
                    this.realCost = realCost;
                }

                public void setRealWeight(String realWeight) {
                    this.realWeight = realWeight;
                }

                public void setReceiverAddress(String receiverAddress) {
                    this.receiverAddress = receiverAddress;
                }

                public void setReceiverCityName(String receiverCityName) {
                    this.receiverCityName = receiverCityName;
                }

                public void setReceiverCountyName(String receiverCountyName) {
                    this.receiverCountyName = receiverCountyName;
                }

                public void setReceiverName(String receiverName) {
                    this.receiverName = receiverName;
                }

                public void setReceiverPhone(String receiverPhone) {
                    this.receiverPhone = receiverPhone;
                }

                public void setReceiverProvinceName(String receiverProvinceName) {
                    this.receiverProvinceName = receiverProvinceName;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setResult(boolean result) {
                    this.result = result;
                }

                public void setSenderAddress(String senderAddress) {
                    this.senderAddress = senderAddress;
                }

                public void setSenderCityName(String senderCityName) {
                    this.senderCityName = senderCityName;
                }

                public void setSenderCountyName(String senderCountyName) {
                    this.senderCountyName = senderCountyName;
                }

                public void setSenderName(String senderName) {
                    this.senderName = senderName;
                }

                public void setSenderPhone(String senderPhone) {
                    this.senderPhone = senderPhone;
                }

                public void setSenderProvinceName(String senderProvinceName) {
                    this.senderProvinceName = senderProvinceName;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                public void setSize(String size) {
                    this.size = size;
                }

                public void setVolume(String volume) {
                    this.volume = volume;
                }
            }
        }
    }
}
