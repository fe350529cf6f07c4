/*
 * Holds one page of pickup-order records as plain mutable beans. GetTakeExpressListRes binds
 * ResponseBean to the nested Response type. Response wraps a status code, a message, a result flag
 * and a DataBean, and DataBean carries two counts plus a list of ListBean rows. No method here
 * computes anything: each getter returns the field as last stored and each setter overwrites it
 * without checks, so callers walking getData().getList() must handle null at every step. Two
 * accessor pairs use property names that differ from their backing fields, and one field starts at
 * a non-zero value.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The class adds no members of its own. Its whole shape lives in the nested types, and the type
 * argument ties ResponseBean to Response.
 */
public class GetTakeExpressListRes extends ResponseBean<GetTakeExpressListRes.Response> {

    /**
     * Envelope around the page data. code, message and result are separate fields and nothing here
     * derives one from another, so a true result alongside any code value is stored exactly as
     * set.
     */
    public static class Response {

        /**
         * A primitive int reads 0 when it was never set, which cannot be told apart from an
         * explicit 0.
         */
        private int code;
        /**
         * Null until setData runs, so check it before calling getData().getList() or that chain
         * throws NullPointerException.
         */
        private DataBean data;
        private String message;
        /**
         * Defaults to false, so a bean whose result was never set looks the same as one explicitly
         * set to false.
         */
        private boolean result;

        public int getCode() {
            return code;
        }

        /**
         * Returns the stored DataBean reference itself, so changes made through it show up in this
         * Response.
         */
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
         * Page container. pageTotal and total are stored as given and nothing checks them against
         * the list. For example, total may be 40 while the list holds 10 rows, so use list.size()
         * for the rows actually present.
         */
        public static class DataBean {

            /**
             * Both counts are ints that default to 0 when never set.
             */
            private int pageTotal;
            private int total;
            /**
             * Null when never set, and it may also be set to an empty list. Handle both before
             * iterating.
             */
            private List<ListBean> list;

            public int getPageTotal() {
                return pageTotal;
            }

            public int getTotal() {
                return total;
            }

            /**
             * Returns the live list, not a copy: adding or removing through it alters this
             * DataBean.
             */
            public List<ListBean> getList() {
                return list;
            }

            public void setPageTotal(int pageTotal) {
                this.pageTotal = pageTotal;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Keeps the caller's reference, so later changes to that list are visible here.
             */
            public void setList(List<ListBean> list) {
                this.list = list;
            }
        }

        /**
         * One order row with sender, receiver, pickup, cost and insurance data. Among the nested
         * types only this one implements Serializable. A single row can go through Java
         * serialization on its own, but serializing a DataBean or Response throws
         * NotSerializableException, because those classes do not implement Serializable.
         */
        public static class ListBean implements Serializable {

            private String agreementId;
            /**
             * Every time field in this class is a String kept verbatim. Nothing here parses it, so
             * a caller that sorts or computes with times must parse them first and handle null.
             */
            private String canceledTime;//取消时间
            /**
             * Flags like this one are Strings, so test with "0".equals(checkPayment) rather than
             * ==. Calling checkPayment.equals("0") throws NullPointerException when the field was
             * never set.
             */
            private String checkPayment;//"0"//是否支付
            /**
             * A String code here, while the Logistics class in LogisticInfoRes holds collectState
             * as an int. Moving a value between them needs Integer.parseInt or String.valueOf.
             */
            private String collectState;//"2"//揽件状态 0 待确认，1已预约，2待收货，3已收货
            private String collectedTime;//收货时间
            private String createTime;//创建时间
            private String customAdapterDate;//顾客包装规格
            private String customAdapterTotal;//顾客包装费用
            /**
             * Unlike its two String sibling fields this is an int, so it reads 0 when never set.
             */
            private int customAdapterType;//顾客包装类型
            private String customerId;//下单用户id
            private String errorMessage;//"正在启动..."//揽件信息
            /**
             * Money and weight are held as Strings. Convert them, for example with new
             * BigDecimal(estimateCost), before doing arithmetic: null then throws
             * NullPointerException and non-numeric text throws NumberFormatException.
             */
            private String estimateCost;//预估费用
            private String estimateWeight;//预估重量
            private String exclusiveId;//商家id
            /**
             * Stored independently of customerId and orderId; setting one does not touch the
             * others.
             */
            private String id;//下单用户id
            private String isCheck;//"0"//是否审核
            private String isIncrement;//"0"//是否增值服务 是否保价，0 否 1是
            private String isRealName;//"0"//是否实名 0 否 1是
            private String itemRemark;//物品备注
            private String itemType;//"文件"//物品类型
            private String mailType;//"0"//包装方式 0 无包装1 顾客自带包装，2 有偿包装(编号1)
            /**
             * Backing field for getAgreementName and setAgreementName. Code that maps by field
             * name sees "name", while code that maps through bean accessors sees "agreementName".
             */
            private String name;
            /**
             * An int, so 0 is what an unset row reports.
             */
            private int orderCancelType;//取消状态
            private String orderCode;//运单号
            private String orderId;//订单唯一标识
            /**
             * One of the listed codes is negative, so compare whole strings, for example
             * "-2".equals(orderState). Integer.parseInt(orderState) also works, but it throws
             * NumberFormatException when the field is null or empty.
             */
            private String orderState;//"1"//订单状态 0 待寄件，1未启动，2运输中（待取件），3已收件，-2废弃
            /**
             * Kept apart from checkPayment, and nothing here keeps the two consistent.
             */
            private String payStatus;//"2"//是否支付
            private String picture1;//揽件图片1只传jpg地址，到底上完整路径
            private String picture2;//揽件图片2只传jpg地址，到底上完整路径
            /**
             * Both coordinates share one String. For example, "113.85,28.23".split(",") yields
             * "113.85" and "28.23", which must then be parsed separately. LogisticInfoRes instead
             * holds latitude and longitude in two fields.
             */
            private String position;//经纬度，到底上坐标用(lng, lat)形式，隔开，比如长沙用113.85,28.23
            /**
             * priceInsured and valueInsured are set independently; neither is derived from the
             * other or from isIncrement.
             */
            private String priceInsured;//保价价格
            /**
             * An int that defaults to 0 when never set.
             */
            private int printState;//开单

            /**
             * Exposed through getPrintedTime and setPrintedTime, so accessor-based code sees the
             * property "printedTime" while field-based code sees "printTime".
             */
            private String printTime;
            /**
             * Three forms of "unset" can reach a caller: null from never being set, plus the two
             * forms the field comment names. Check all three before parsing the value.
             */
            private String promiseDate;//指定更新日期 如未指定为空或-1
            private String promiseTime;//指定更新时间 格式HH:MI:SS 如未指定为空
            private String pwpac;//是否代收货款  0 否 1 是
            private String realCost;//实际费用
            private String realWeight;//实际重量
            private String receivedTime;//接单时间
            /**
             * Stored apart from receiverName; the two are not linked.
             */
            private String receiver;
            private String receiverAddress;//收件人地址
            /**
             * Each region is a plain field paired with a ...Name field, and each setter changes
             * only its own half. When changing a region, set both halves or the pair will
             * disagree.
             */
            private String receiverCity;//市
            private String receiverCityName;//市
            private String receiverCounty;//县
            private String receiverCountyName;//县
            private String receiverName;//收件人姓名
            private String receiverPhone;//收件人手机号
            private String receiverProvince;//省
            private String receiverProvinceName;//省
            /**
             * A separate field from receiverProvince, with its own accessors; setting one leaves
             * the other unchanged.
             */
            private String receiverProvincee;//收件省份id
            private String refusedTime;//拒绝揽件时间
            private String remark;
            private String sendEndTime;//上门结束时间
            private String sendStartTime;//上门开始时间
            private String senderAddress;//发件人详细地址
            private String senderCity;//市
            private String senderCityName;//市
            private String senderCounty;//区
            private String senderCountyName;//区
            private String senderName;//寄件人
            private String senderPhone;//寄件人电话
            private String senderProvince;//省
            private String senderProvinceName;//省
            /**
             * Stored apart from orderCode; nothing here links the two.
             */
            private String shipId;//运单号
            private String size;
            private String typeInsured;//保险类型
            private String typePri;//是否首荐
            private String typeZcw;//"0"//自寄入自动化 0 否 1是
            private String valueInsured;//保价金额

            /**
             * The only field in this class with an initializer, so a new ListBean reports 1 here
             * rather than 0 until setShipSource runs.
             */
            private int shipSource = 1;

            public String getAgreementId() {
                return agreementId;
            }

            /**
             * Reads the field name. There is no getName, so the accessor property is
             * agreementName.
             */
            public String getAgreementName() {
                return name;
            }

            public String getCanceledTime() {
                return canceledTime;
            }

            public String getCheckPayment() {
                return checkPayment;
            }

            public String getCollectState() {
                return collectState;
            }

            public String getCollectedTime() {
                return collectedTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCustomAdapterDate() {
                return customAdapterDate;
            }

            public String getCustomAdapterTotal() {
                return customAdapterTotal;
            }

            public int getCustomAdapterType() {
                return customAdapterType;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getErrorMessage() {
                return errorMessage;
            }

            public String getEstimateCost() {
                return estimateCost;
            }

            public String getEstimateWeight() {
                return estimateWeight;
            }

            public String getExclusiveId() {
                return exclusiveId;
            }

            public String getId() {
                return id;
            }

            public String getIsCheck() {
                return isCheck;
            }

            public String getIsIncrement() {
                return isIncrement;
            }

            public String getIsRealName() {
                return isRealName;
            }

            public String getItemRemark() {
                return itemRemark;
            }

            public String getItemType() {
                return itemType;
            }

            public String getMailType() {
                return mailType;
            }

            public int getOrderCancelType() {
                return orderCancelType;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getOrderState() {
                return orderState;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public String getPicture1() {
                return picture1;
            }

            public String getPicture2() {
                return picture2;
            }

            public String getPosition() {
                return position;
            }

            public String getPriceInsured() {
                return priceInsured;
            }

            public int getPrintState() {
                return printState;
            }

            /**
             * Reads printTime under the property name printedTime.
             */
            public String getPrintedTime() {
                return printTime;
            }

            public String getPromiseDate() {
                return promiseDate;
            }

            public String getPromiseTime() {
                return promiseTime;
            }

            public String getPwpac() {
                return pwpac;
            }

            /**
             * Can be null while estimateCost is already filled in, so a display that falls back to
             * the estimate must choose between the two explicitly.
             */
            public String getRealCost() {
                return realCost;
            }

            public String getRealWeight() {
                return realWeight;
            }

            public String getReceivedTime() {
                return receivedTime;
            }

            public String getReceiver() {
                return receiver;
            }

            public String getReceiverAddress() {
                return receiverAddress;
            }

            public String getReceiverCity() {
                return receiverCity;
            }

            public String getReceiverCityName() {
                return receiverCityName;
            }

            public String getReceiverCounty() {
                return receiverCounty;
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

            public String getReceiverProvince() {
                return receiverProvince;
            }

            public String getReceiverProvinceName() {
                return receiverProvinceName;
            }

            public String getReceiverProvincee() {
                return receiverProvincee;
            }

            public String getRefusedTime() {
                return refusedTime;
            }

            public String getRemark() {
                return remark;
            }

            public String getSendEndTime() {
                return sendEndTime;
            }

            public String getSendStartTime() {
                return sendStartTime;
            }

            public String getSenderAddress() {
                return senderAddress;
            }

            public String getSenderCity() {
                return senderCity;
            }

            public String getSenderCityName() {
                return senderCityName;
            }

            public String getSenderCounty() {
                return senderCounty;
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

            public String getSenderProvince() {
                return senderProvince;
            }

            public String getSenderProvinceName() {
                return senderProvinceName;
            }

            public String getShipId() {
                return shipId;
            }

            /**
             * Returns 1 unless setShipSource has replaced it.
             */
            public int getShipSource() {
                return shipSource;
            }

            public String getSize() {
                return size;
            }

            public String getTypeInsured() {
                return typeInsured;
            }

            public String getTypePri() {
                return typePri;
            }

            public String getTypeZcw() {
                return typeZcw;
            }

            public String getValueInsured() {
                return valueInsured;
            }

            public void setAgreementId(String agreementId) {
                this.agreementId = agreementId;
            }

            /**
             * Writes to the field name; there is no setName.
             */
            public void setAgreementName(String agreementName) {
                this.name = agreementName;
            }

            public void setCanceledTime(String canceledTime) {
                this.canceledTime = canceledTime;
            }

            public void setCheckPayment(String checkPayment) {
                this.checkPayment = checkPayment;
            }

            public void setCollectState(String collectState) {
                this.collectState = collectState;
            }

            public void setCollectedTime(String collectedTime) {
                this.collectedTime = collectedTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCustomAdapterDate(String customAdapterDate) {
                this.customAdapterDate = customAdapterDate;
            }

            public void setCustomAdapterTotal(String customAdapterTotal) {
                this.customAdapterTotal = customAdapterTotal;
            }

            public void setCustomAdapterType(int customAdapterType) {
                this.customAdapterType = customAdapterType;
            }

            public void setCustomerId(String customerId) {
                this.customerId = customerId;
            }

            public void setErrorMessage(String errorMessage) {
                this.errorMessage = errorMessage;
            }

            public void setEstimateCost(String estimateCost) {
                this.estimateCost = estimateCost;
            }

            public void setEstimateWeight(String estimateWeight) {
                this.estimateWeight = estimateWeight;
            }

            public void setExclusiveId(String exclusiveId) {
                this.exclusiveId = exclusiveId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsCheck(String isCheck) {
                this.isCheck = isCheck;
            }

            public void setIsIncrement(String isIncrement) {
                this.isIncrement = isIncrement;
            }

            public void setIsRealName(String isRealName) {
                this.isRealName = isRealName;
            }

            public void setItemRemark(String itemRemark) {
                this.itemRemark = itemRemark;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public void setMailType(String mailType) {
                this.mailType = mailType;
            }

            public void setOrderCancelType(int orderCancelType) {
                this.orderCancelType = orderCancelType;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOrderState(String orderState) {
                this.orderState = orderState;
            }

            public void setPayStatus(String payStatus) {
                this.payStatus = payStatus;
            }

            public void setPicture1(String picture1) {
                this.picture1 = picture1;
            }

            public void setPicture2(String picture2) {
                this.picture2 = picture2;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setPriceInsured(String priceInsured) {
                this.priceInsured = priceInsured;
            }

            public void setPrintState(int printState) {
                this.printState = printState;
            }

            /**
             * Writes to printTime; there is no setPrintTime.
             */
            public void setPrintedTime(String printTime) {
                this.printTime = printTime;
            }

            public void setPromiseDate(String promiseDate) {
                this.promiseDate = promiseDate;
            }

            public void setPromiseTime(String promiseTime) {
                this.promiseTime = promiseTime;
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

            public void setReceivedTime(String receivedTime) {
                this.receivedTime = receivedTime;
            }

            public void setReceiver(String receiver) {
                this.receiver = receiver;
            }

            public void setReceiverAddress(String receiverAddress) {
                this.receiverAddress = receiverAddress;
            }

            public void setReceiverCity(String receiverCity) {
                this.receiverCity = receiverCity;
            }

            public void setReceiverCityName(String receiverCityName) {
                this.receiverCityName = receiverCityName;
            }

            public void setReceiverCounty(String receiverCounty) {
                this.receiverCounty = receiverCounty;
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

            public void setReceiverProvince(String receiverProvince) {
                this.receiverProvince = receiverProvince;
            }

            public void setReceiverProvinceName(String receiverProvinceName) {
                this.receiverProvinceName = receiverProvinceName;
            }

            public void setReceiverProvincee(String receiverProvincee) {
                this.receiverProvincee = receiverProvincee;
            }

            public void setRefusedTime(String refusedTime) {
                this.refusedTime = refusedTime;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setSendEndTime(String sendEndTime) {
                this.sendEndTime = sendEndTime;
            }

            public void setSendStartTime(String sendStartTime) {
                this.sendStartTime = sendStartTime;
            }

            public void setSenderAddress(String senderAddress) {
                this.senderAddress = senderAddress;
            }

            public void setSenderCity(String senderCity) {
                this.senderCity = senderCity;
            }

            public void setSenderCityName(String senderCityName) {
                this.senderCityName = senderCityName;
            }

            public void setSenderCounty(String senderCounty) {
                this.senderCounty = senderCounty;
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

            public void setSenderProvince(String senderProvince) {
                this.senderProvince = senderProvince;
            }

            public void setSenderProvinceName(String senderProvinceName) {
                this.senderProvinceName = senderProvinceName;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            /**
             * Overwrites the initial 1 with any int, with no range check.
             */
            public void setShipSource(int shipSource) {
                this.shipSource = shipSource;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setTypeInsured(String typeInsured) {
                this.typeInsured = typeInsured;
            }

            public void setTypePri(String typePri) {
                this.typePri = typePri;
            }

            public void setTypeZcw(String typeZcw) {
                this.typeZcw = typeZcw;
            }

            /**
             * Stored verbatim, like every setter in this class; none of them validates format,
             * range or allowed code values.
             */
            public void setValueInsured(String valueInsured) {
                this.valueInsured = valueInsured;
            }
        }
    }

}
