/*
 * Request body for moving several parcels at once. Request holds a list of DataListBean items, one
 * per parcel, and a single MyAgentInfoBean borrowed from MovePackReq. DataListBean repeats the
 * single-move fields and adds field1 and oldPickCode, so one item carries both the old and the new
 * pick-up code.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * 移库
 */
public class MovePackListReq extends RequestBean<MovePackListReq.Request> {

    /**
     * Each instance describes one parcel in the batch. Every field stays null or false until its
     * setter is called.
     */
    public static class DataListBean {

        /**
         * 发件人公司
         */
        private String company;
        /**
         * 转单标识
         */
        private Integer deliverType;
        private String field1;
        /**
         * 主键ID
         */
        private String idx;
        /**
         * 原安心柜取件码(旧码)
         */
        private String oldPickCode;
        /**
         * 安心柜取件码(新码)
         */
        private String pickCode;
        /**
         * 接件人地址
         */
        private String receAddress;
        /**
         * 接件人
         */
        private String receName;
        /**
         * 接件人手机号码
         */
        private String recePhone;
        /**
         * 货架位
         */
        private String shelfNumber;
        /**
         * 运单号
         */
        private String shipId;
        /**
         * 短信息择优发送方式(0:不发短信1:优选通道发送2:自建通道发送)
         */
        private String smsOptMode;
        /**
         * 微信开关(true:发送 false不发送)
         */
        private boolean wxSwitch;
        private String ydUserId;

        public String getCompany() {
            return company;
        }

        /**
         * The return type is a boxed Integer that may be null. Assigning it to an int without a
         * check throws NullPointerException.
         */
        public Integer getDeliverType() {
            return deliverType;
        }

        public String getField1() {
            return field1;
        }

        public String getIdx() {
            return idx;
        }

        public String getOldPickCode() {
            return oldPickCode;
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

        public String getShelfNumber() {
            return shelfNumber;
        }

        public String getShipId() {
            return shipId;
        }

        /**
         * The three modes are kept as text ("0", "1", "2" per the field comment), so compare them
         * as strings, not numbers.
         */
        public String getSmsOptMode() {
            return smsOptMode;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        /**
         * wxSwitch is a primitive boolean and starts false. The field comment gives false as "do
         * not send", so an item whose switch is never set sends no message.
         */
        public boolean isWxSwitch() {
            return wxSwitch;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDeliverType(Integer deliverType) {
            this.deliverType = deliverType;
        }

        public void setField1(String field1) {
            this.field1 = field1;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setOldPickCode(String oldPickCode) {
            this.oldPickCode = oldPickCode;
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

        public void setShelfNumber(String shelfNumber) {
            this.shelfNumber = shelfNumber;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setWxSwitch(boolean wxSwitch) {
            this.wxSwitch = wxSwitch;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }
    }

    public static class Request {


        /**
         * The setter stores the caller's list itself, so changes the caller makes to that list
         * later show up in this request. A null list is accepted.
         */
        private List<DataListBean> items;
        /**
         * There is one agent info object for the whole list, not one per item. Its type is the
         * nested class from MovePackReq, so both move requests share that shape.
         */
        private MovePackReq.Request.MyAgentInfoBean myAgentInfo;

        public List<DataListBean> getItems() {
            return items;
        }

        public MovePackReq.Request.MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public void setItems(List<DataListBean> items) {
            this.items = items;
        }

        public void setMyAgentInfo(MovePackReq.Request.MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }
    }

}
