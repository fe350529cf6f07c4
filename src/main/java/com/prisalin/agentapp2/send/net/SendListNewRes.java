/*
 * Models a list response as a chain of nested value holders. The outer Response carries a result
 * flag, a code and a message, then wraps a DataBean. DataBean repeats result and code and wraps an
 * InnelData, which holds last, total and cursor plus a list of DataBeanObject groups. Each group
 * holds a date, a count and a list of Orders. Every class only stores and returns values, and
 * nothing validates, parses or derives one field from another. The classes below Response are
 * inner (non-static) classes, so each instance belongs to an instance of the class around it, and
 * a tree built by hand must be created from the top down.
 */
package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Supplies Response as the type argument of ResponseBean and declares no fields or methods of its
 * own beyond the nested Response type.
 */
public class SendListNewRes extends ResponseBean<SendListNewRes.Response> {

    /**
     * Response is a static nested class, so it can be created without a SendListNewRes instance,
     * unlike the inner classes declared inside it.
     */
    public static class Response {


        /**
         * result and code default to false and 0 when never set, so an absent value reads the same
         * as an explicit false or 0.
         */
        private boolean result;
        private int code;

        /**
         * message stays null until setMessage assigns it, and no default text is substituted.
         */
        private String message;

        /**
         * Returns the stored DataBean reference, or null if setData was never called, so a chain
         * such as getData().getData().getData() needs a null check at each level.
         */
        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Declared after its accessors; field order has no effect on the getters and setters that
         * use it.
         */
        private DataBean data;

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

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }


        /**
         * DataBean is an inner class, so it can only be created through a Response instance, for
         * example response.new DataBean(). Its result, code and data fields shadow the Response
         * fields of the same names, so inside DataBean the outer ones are reachable only as
         * Response.this.result and so on.
         */
        public class DataBean {

            /**
             * This second result and code pair is stored independently of the pair on Response,
             * and nothing here keeps the two consistent, so a reader must choose which level to
             * check.
             */
            private boolean result;
            private int code;
            private InnelData data;

            /**
             * Returns this level's flag only, never the Response flag, even though both share one
             * name.
             */
            public boolean isResult() {
                return result;
            }

            public void setResult(boolean result) {
                this.result = result;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            /**
             * This getData belongs to DataBean and returns an InnelData, or null until set; it is
             * a separate method from Response.getData despite the shared name.
             */
            public InnelData getData() {
                return data;
            }

            public void setData(InnelData data) {
                this.data = data;
            }

            /**
             * InnelData is an inner class of DataBean, so it is created through a DataBean
             * instance, for example dataBean.new InnelData().
             */
            public class InnelData {

                /**
                 * last, total and cursor are held exactly as given. total is not computed from the
                 * list sizes below, and this class never reads or changes cursor.
                 */
                private boolean last;
                private int total;
                private String cursor;
                /**
                 * Holds the per-date groups; it is null until set, and a null list and an empty
                 * list are distinct states that a caller has to tell apart.
                 */
                private List<DataBeanObject> data;

                public boolean isLast() {
                    return last;
                }

                public void setLast(boolean last) {
                    this.last = last;
                }

                /**
                 * Returns the stored int, which is 0 when never set, not a count of the entries in
                 * data.
                 */
                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                /**
                 * Returns the cursor text as stored, or null if it was never set.
                 */
                public String getCursor() {
                    return cursor;
                }

                public void setCursor(String cursor) {
                    this.cursor = cursor;
                }

                /**
                 * Returns the stored list itself, not a copy, so adding or removing entries
                 * through the result changes this object's contents.
                 */
                public List<DataBeanObject> getData() {
                    return data;
                }

                public void setData(List<DataBeanObject> data) {
                    this.data = data;
                }

                /**
                 * DataBeanObject groups orders under one date string. It is itself inner to
                 * InnelData and is created through one, for example innel.new DataBeanObject().
                 */
                public class DataBeanObject {

                    /**
                     * date is a String with no format imposed, so sorting or matching groups by
                     * date depends only on the text placed here.
                     */
                    private String date;
                    /**
                     * count is independent of orders: if count is set to 5 while orders holds 3
                     * entries, getCount still returns 5 and getOrders still returns the 3 entries.
                     */
                    private int count;
                    private List<Orders> orders;

                    public String getDate() {
                        return date;
                    }

                    public void setDate(String date) {
                        this.date = date;
                    }

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }

                    /**
                     * Returns the stored list reference, not a copy, so changes made through it
                     * are seen by every holder of this group.
                     */
                    public List<Orders> getOrders() {
                        return orders;
                    }

                    public void setOrders(List<Orders> orders) {
                        this.orders = orders;
                    }

                    /**
                     * Orders is an inner class of DataBeanObject, so each instance holds an
                     * implicit reference to its enclosing group and is created through one, for
                     * example group.new Orders(); it is also declared Serializable.
                     */
                    public class Orders implements Serializable {


                        /**
                         * Each field is a plain property with a matching getter and setter. Most
                         * are Strings even where the name suggests a number or a time, so parsing,
                         * units and formats are left to the code that reads them.
                         */
                        private String orderId;
                        private String position;
                        private String errorMessage;
                        private String backResultTime;
                        /**
                         * orderState is a String while printState, collectState and
                         * orderCancelType are ints, so the first is compared with equals and the
                         * others with ==.
                         */
                        private String orderState;
                        /**
                         * Times such as createTime, updateTime, payTime, printTime and checkTime
                         * are unparsed Strings; sorting them as text matches time order only if
                         * every value uses the same fixed-width format.
                         */
                        private String createTime;
                        private String remark;
                        private String updateTime;
                        private String pwpac;
                        private String senderCountyName;
                        /**
                         * isSelect is the only boolean here. Its accessors are isSelect() and
                         * setSelect(boolean), so bean tools that derive names from accessors see a
                         * property called select, while tools that read fields see isSelect.
                         */
                        private boolean isSelect;
                        /**
                         * mailType, collectState, printState, orderCancelType and itemType are
                         * ints that default to 0 when unset. This class defines no meaning for
                         * their values, and a missing value cannot be told apart from 0.
                         */
                        private int mailType;
                        private int collectState;
                        private String realAuth;
                        private String receiverAddress;
                        private String shipId;
                        /**
                         * valueInsured, priceInsured, realWeight, realCost and size are Strings,
                         * so arithmetic needs parsing first. For example,
                         * Double.parseDouble("1.5") gives 1.5, but a null value throws
                         * NullPointerException, and non-numeric text throws NumberFormatException.
                         */
                        private String valueInsured;
                        private String realWeight;
                        private String shipSource;
                        private String receiverCountyName;
                        private String commitBackTime;
                        private String payTime;
                        /**
                         * isCheck is a String rather than a boolean, so its accessors are
                         * getIsCheck and setIsCheck, and any truth test has to compare text.
                         */
                        private String isCheck;
                        private String receiverCityName;
                        private String senderAddress;
                        private String senderPhone;
                        private String receiverName;
                        /**
                         * Encrypted and plain phone values for receiver and sender sit in separate
                         * fields; nothing here derives one from the other or keeps them in step.
                         */
                        private String receiverEncryptionPhone;
                        private int printState;
                        private String senderCityName;
                        private int orderCancelType;
                        private String checkPayment;
                        private String size;
                        private String receiverPhone;
                        private String senderBranch;
                        private String priceInsured;
                        private String itemRemark;
                        private String senderName;
                        private String printTime;
                        private String receiverTime;
                        private String payStatus;
                        private String typePri;
                        private String senderProvinceName;
                        private String checkTime;
                        private String receiverProvinceName;
                        private String typeZcw;
                        private String senderEncryptionPhone;
                        private int itemType;
                        private String applyBackTime;
                        private String orderSource;
                        private String logisticState;
                        private String realCost;
                        private String customerId;

                        /**
                         * realCost is declared last but its accessors come first; the order is
                         * layout only and does not affect behaviour.
                         */
                        public String getRealCost() {
                            return realCost;
                        }

                        public void setRealCost(String realCost) {
                            this.realCost = realCost;
                        }

                        public String getOrderId() {
                            return orderId;
                        }

                        public void setOrderId(String orderId) {
                            this.orderId = orderId;
                        }

                        public String getPosition() {
                            return position;
                        }

                        public void setPosition(String position) {
                            this.position = position;
                        }

                        public String getErrorMessage() {
                            return errorMessage;
                        }

                        public void setErrorMessage(String errorMessage) {
                            this.errorMessage = errorMessage;
                        }

                        public String getBackResultTime() {
                            return backResultTime;
                        }

                        public void setBackResultTime(String backResultTime) {
                            this.backResultTime = backResultTime;
                        }

                        public String getOrderState() {
                            return orderState;
                        }

                        public void setOrderState(String orderState) {
                            this.orderState = orderState;
                        }

                        public String getCreateTime() {
                            return createTime;
                        }

                        public void setCreateTime(String createTime) {
                            this.createTime = createTime;
                        }

                        public String getRemark() {
                            return remark;
                        }

                        public void setRemark(String remark) {
                            this.remark = remark;
                        }

                        public String getUpdateTime() {
                            return updateTime;
                        }

                        public void setUpdateTime(String updateTime) {
                            this.updateTime = updateTime;
                        }

                        public String getPwpac() {
                            return pwpac;
                        }

                        public void setPwpac(String pwpac) {
                            this.pwpac = pwpac;
                        }

                        public String getSenderCountyName() {
                            return senderCountyName;
                        }

                        public void setSenderCountyName(String senderCountyName) {
                            this.senderCountyName = senderCountyName;
                        }

                        /**
                         * Named isSelect() to follow the boolean accessor convention, which maps
                         * it to a property named select rather than to the field name.
                         */
                        public boolean isSelect() {
                            return isSelect;
                        }

                        /**
                         * The parameter is named select rather than isSelect, so the assignment
                         * reaches the field without needing a this. prefix.
                         */
                        public void setSelect(boolean select) {
                            isSelect = select;
                        }

                        public int getMailType() {
                            return mailType;
                        }

                        public void setMailType(int mailType) {
                            this.mailType = mailType;
                        }

                        public int getCollectState() {
                            return collectState;
                        }

                        public void setCollectState(int collectState) {
                            this.collectState = collectState;
                        }

                        public String getRealAuth() {
                            return realAuth;
                        }

                        public void setRealAuth(String realAuth) {
                            this.realAuth = realAuth;
                        }

                        public String getReceiverAddress() {
                            return receiverAddress;
                        }

                        public void setReceiverAddress(String receiverAddress) {
                            this.receiverAddress = receiverAddress;
                        }

                        public String getShipId() {
                            return shipId;
                        }

                        public void setShipId(String shipId) {
                            this.shipId = shipId;
                        }

                        public String getValueInsured() {
                            return valueInsured;
                        }

                        public void setValueInsured(String valueInsured) {
                            this.valueInsured = valueInsured;
                        }

                        public String getRealWeight() {
                            return realWeight;
                        }

                        public void setRealWeight(String realWeight) {
                            this.realWeight = realWeight;
                        }

                        public String getShipSource() {
                            return shipSource;
                        }

                        public void setShipSource(String shipSource) {
                            this.shipSource = shipSource;
                        }

                        public String getReceiverCountyName() {
                            return receiverCountyName;
                        }

                        public void setReceiverCountyName(String receiverCountyName) {
                            this.receiverCountyName = receiverCountyName;
                        }

                        public String getCommitBackTime() {
                            return commitBackTime;
                        }

                        public void setCommitBackTime(String commitBackTime) {
                            this.commitBackTime = commitBackTime;
                        }

                        public String getPayTime() {
                            return payTime;
                        }

                        public void setPayTime(String payTime) {
                            this.payTime = payTime;
                        }

                        /**
                         * Returns the stored text unchanged, or null if it was never set; no
                         * conversion to boolean takes place.
                         */
                        public String getIsCheck() {
                            return isCheck;
                        }

                        public void setIsCheck(String isCheck) {
                            this.isCheck = isCheck;
                        }

                        public String getReceiverCityName() {
                            return receiverCityName;
                        }

                        public void setReceiverCityName(String receiverCityName) {
                            this.receiverCityName = receiverCityName;
                        }

                        public String getSenderAddress() {
                            return senderAddress;
                        }

                        public void setSenderAddress(String senderAddress) {
                            this.senderAddress = senderAddress;
                        }

                        public String getSenderPhone() {
                            return senderPhone;
                        }

                        public void setSenderPhone(String senderPhone) {
                            this.senderPhone = senderPhone;
                        }

                        public String getReceiverName() {
                            return receiverName;
                        }

                        public void setReceiverName(String receiverName) {
                            this.receiverName = receiverName;
                        }

                        public String getReceiverEncryptionPhone() {
                            return receiverEncryptionPhone;
                        }

                        public void setReceiverEncryptionPhone(String receiverEncryptionPhone) {
                            this.receiverEncryptionPhone = receiverEncryptionPhone;
                        }

                        /**
                         * Returns the raw int, which is 0 when unset; printTime is stored
                         * separately and is not updated when this changes.
                         */
                        public int getPrintState() {
                            return printState;
                        }

                        public void setPrintState(int printState) {
                            this.printState = printState;
                        }

                        public String getSenderCityName() {
                            return senderCityName;
                        }

                        public void setSenderCityName(String senderCityName) {
                            this.senderCityName = senderCityName;
                        }

                        /**
                         * Returns the stored int; this class gives 0 or any other value no special
                         * meaning.
                         */
                        public int getOrderCancelType() {
                            return orderCancelType;
                        }

                        public void setOrderCancelType(int orderCancelType) {
                            this.orderCancelType = orderCancelType;
                        }

                        public String getCheckPayment() {
                            return checkPayment;
                        }

                        public void setCheckPayment(String checkPayment) {
                            this.checkPayment = checkPayment;
                        }

                        public String getSize() {
                            return size;
                        }

                        public void setSize(String size) {
                            this.size = size;
                        }

                        public String getReceiverPhone() {
                            return receiverPhone;
                        }

                        public void setReceiverPhone(String receiverPhone) {
                            this.receiverPhone = receiverPhone;
                        }

                        public String getSenderBranch() {
                            return senderBranch;
                        }

                        public void setSenderBranch(String senderBranch) {
                            this.senderBranch = senderBranch;
                        }

                        public String getPriceInsured() {
                            return priceInsured;
                        }

                        public void setPriceInsured(String priceInsured) {
                            this.priceInsured = priceInsured;
                        }

                        public String getItemRemark() {
                            return itemRemark;
                        }

                        public void setItemRemark(String itemRemark) {
                            this.itemRemark = itemRemark;
                        }

                        public String getSenderName() {
                            return senderName;
                        }

                        public void setSenderName(String senderName) {
                            this.senderName = senderName;
                        }

                        public String getPrintTime() {
                            return printTime;
                        }

                        public void setPrintTime(String printTime) {
                            this.printTime = printTime;
                        }

                        public String getReceiverTime() {
                            return receiverTime;
                        }

                        public void setReceiverTime(String receiverTime) {
                            this.receiverTime = receiverTime;
                        }

                        public String getPayStatus() {
                            return payStatus;
                        }

                        public void setPayStatus(String payStatus) {
                            this.payStatus = payStatus;
                        }

                        public String getTypePri() {
                            return typePri;
                        }

                        public void setTypePri(String typePri) {
                            this.typePri = typePri;
                        }

                        public String getSenderProvinceName() {
                            return senderProvinceName;
                        }

                        public void setSenderProvinceName(String senderProvinceName) {
                            this.senderProvinceName = senderProvinceName;
                        }

                        public String getCheckTime() {
                            return checkTime;
                        }

                        public void setCheckTime(String checkTime) {
                            this.checkTime = checkTime;
                        }

                        public String getReceiverProvinceName() {
                            return receiverProvinceName;
                        }

                        public void setReceiverProvinceName(String receiverProvinceName) {
                            this.receiverProvinceName = receiverProvinceName;
                        }

                        public String getTypeZcw() {
                            return typeZcw;
                        }

                        public void setTypeZcw(String typeZcw) {
                            this.typeZcw = typeZcw;
                        }

                        public String getSenderEncryptionPhone() {
                            return senderEncryptionPhone;
                        }

                        public void setSenderEncryptionPhone(String senderEncryptionPhone) {
                            this.senderEncryptionPhone = senderEncryptionPhone;
                        }

                        /**
                         * itemType is an int, while itemRemark beside it is free text; the two are
                         * set independently.
                         */
                        public int getItemType() {
                            return itemType;
                        }

                        public void setItemType(int itemType) {
                            this.itemType = itemType;
                        }

                        public String getApplyBackTime() {
                            return applyBackTime;
                        }

                        public void setApplyBackTime(String applyBackTime) {
                            this.applyBackTime = applyBackTime;
                        }

                        public String getOrderSource() {
                            return orderSource;
                        }

                        public void setOrderSource(String orderSource) {
                            this.orderSource = orderSource;
                        }

                        public String getLogisticState() {
                            return logisticState;
                        }

                        public void setLogisticState(String logisticState) {
                            this.logisticState = logisticState;
                        }

                        /**
                         * Like every String field in Orders, customerId is null until its setter
                         * runs and is returned exactly as stored.
                         */
                        public String getCustomerId() {
                            return customerId;
                        }

                        public void setCustomerId(String customerId) {
                            this.customerId = customerId;
                        }
                    }
                }
            }
        }
    }
}
