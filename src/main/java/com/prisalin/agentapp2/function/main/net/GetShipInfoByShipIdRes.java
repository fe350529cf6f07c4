/*
 * Holds the reply to a lookup of one shipment. Response is an outcome wrapper with a code, a
 * message, a boolean result flag and a DataBean holding the parcel record. DataBean stores the raw
 * tag string and builds two CompanyBean lists from it only when their getters are first called.
 * Those lists are cached in transient fields, so Java serialization leaves them out and they are
 * rebuilt from tag after the object is read back.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.StockTags;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The nested Response class is the type argument given to ResponseBean.
 */
public class GetShipInfoByShipIdRes extends ResponseBean<GetShipInfoByShipIdRes.Response> {
    /**
     * Nothing here checks data for null, so callers must check getData() before reading parcel
     * fields from it.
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
         * Serializable lets the record be passed around as one object. The two transient lists do
         * not travel with it. Only tag travels, and the lists are rebuilt from it.
         */
        public static class DataBean implements Serializable {
            private String agentId;
            private String arriveTime;
            private String company;
            private String delFlag;
            /**
             * deliverType is an int here, but it is a String in OrderDetailInfos and an Integer in
             * the move requests. Copying it between these types needs an explicit conversion.
             */
            private int deliverType;
            private String field1;
            private String idx;
            private String kdyId;
            /**
             * 取件码
             */
            private String newPickDode;
            /**
             * 云仓条码
             */
            private String newShelfCode;

            /**
             * 长取件码
             */
            private String pickCode;
            private String realPhone;
            private String receName;
            private String recePhone;

            /**
             * 快递员入库时间
             */
            private String scanTime;

            /**
             * 运单号
             */
            private String shipId;
            /**
             * 是否显示收件人真实电话(0：非拍拍侠 显示收件人手机号，1：拍拍侠 仅显示安心柜码)
             */
            private int showPhoneState;
            private String state;

            /**
             * K:快递公司编码|0:优选型标识|1:时效型标识|A区上架<br>
             * A:关怀服务版本<br>
             * C:后台加密<br>
             * 0:优选型,1:时效型<br>
             * S:是否显示异常件录入特殊服务
             */
            public String tag;


            /**
             * The cache is computed once from tag and reused while non-null. Because tag is public
             * and has no setter, code can change it directly. If it changes after this list was
             * built, the cached list keeps the old result.
             */
            private transient List<CompanyBean> tagNameList;
            /**
             * This is a second cache built from the same tag, with the same rules as tagNameList.
             * It is computed and cached on its own, so building one list does not build the other.
             */
            private transient List<CompanyBean> tagTitleList;
            private String ydUserId;

            public String getAgentId() {
                return agentId;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public String getCompany() {
                return company;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public int getDeliverType() {
                return deliverType;
            }

            public String getField1() {
                return field1;
            }

            public String getIdx() {
                return idx;
            }

            public String getKdyId() {
                return kdyId;
            }

            public String getNewPickDode() {
                return newPickDode;
            }

            public String getNewShelfCode() {
                return newShelfCode;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getRealPhone() {
                return realPhone;
            }

            public String getReceName() {
                return receName;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public String getScanTime() {
                return scanTime;
            }

            public String getShipId() {
                return shipId;
            }

            /**
             * The value is an int, so an object never given a value reads 0. The field's comment
             * gives 0 as the case where the recipient's phone number is shown.
             */
            public int getShowPhoneState() {
                return showPhoneState;
            }

            public String getState() {
                return state;
            }


            /**
             * The first call passes tag to StockTags.Companion.filterShouCompanies and stores the
             * result. Later calls return that stored list. If the filter returns null, the test
             * fails again next time, so the filter runs on every call.
             */
            public List<CompanyBean> getTagNameList() {
                if (tagNameList == null) {
                    tagNameList = StockTags.Companion.filterShouCompanies(tag);
                }
                return tagNameList;
            }

            /**
             * This works like getTagNameList but calls filterOtherCompanies on the same tag. It
             * keeps its own cache, so calling one getter does not fill the other.
             */
            public List<CompanyBean> getTagTitleList() {
                if (tagTitleList == null) {
                    tagTitleList = StockTags.Companion.filterOtherCompanies(tag);
                }
                return tagTitleList;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public void setDeliverType(int deliverType) {
                this.deliverType = deliverType;
            }

            public void setField1(String field1) {
                this.field1 = field1;
            }

            public void setIdx(String idx) {
                this.idx = idx;
            }

            public void setKdyId(String kdyId) {
                this.kdyId = kdyId;
            }

            public void setNewPickDode(String newPickDode) {
                this.newPickDode = newPickDode;
            }

            public void setNewShelfCode(String newShelfCode) {
                this.newShelfCode = newShelfCode;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setRealPhone(String realPhone) {
                this.realPhone = realPhone;
            }

            public void setReceName(String receName) {
                this.receName = receName;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public void setScanTime(String scanTime) {
                this.scanTime = scanTime;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setShowPhoneState(int showPhoneState) {
                this.showPhoneState = showPhoneState;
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
