/*
 * Holds the response of an information query: the nested Response carries a code, a message, a
 * result flag and a list of DataBean, each DataBean pairs a date string with the ContentBean
 * records under it, and each ContentBean holds the fields of one record. The classes only store
 * and return values, with no logic, so any meaning of code, result or the status strings is
 * decided by the code that reads them. Lists are stored and returned as the same reference, so
 * changes a caller makes to a returned list change the held data.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds no members of its own; it only binds ResponseBean's type parameter to the nested Response
 * class.
 */
public class InformationQueryRes extends ResponseBean<InformationQueryRes.Response> {

    /**
     * Unlike DataBean and ContentBean, Response does not implement Serializable; code defaults to
     * 0 and result to false, so a Response built without them reads as code 0 and result false.
     */
    public static class Response {

        private int code;
        private String message;
        private boolean result;
        /**
         * Null until setData is called, and getData returns the stored list itself, so readers
         * must handle both a null list and an empty one.
         */
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Groups records under one date; the date is kept exactly as the setter received it, with
         * no parsing, so its format is whatever the data supplied.
         */
        public static class DataBean implements Serializable {

            /**
             * The records for this date; null if never set, and the reference is returned as
             * stored.
             */
            private List<ContentBean> content;
            private String date;

            public List<ContentBean> getContent() {
                return content;
            }

            public String getDate() {
                return date;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            public void setDate(String date) {
                this.date = date;
            }

            /**
             * One record of the result. Every field except mergeTotalSize (int) and
             * mergeCompanyList (List) is a String, so count-like values such as sendRealCount and
             * contentCount must be parsed by the reader; Integer.parseInt throws
             * NumberFormatException on null or non-numeric text. ContentBean shares field names
             * and String types with ModifyShipNamePhoneRequest (shipId, pickCode, serialNum,
             * recePhone, encryPhone, idx, company, ydUserId, smsType), so those values can be
             * passed across without conversion.
             */
            public static class ContentBean implements Serializable {

                private String company;
                private String createTime;
                private String encryPhone;
                private String failDesc;
                /**
                 * Primitive int, so an unset value reads as 0 and cannot be told apart from an
                 * explicit zero.
                 */
                private int mergeTotalSize;
                private String pickCode;
                private String recePhone;
                private String sendContent;
                private String sendPhone;
                private String sendStatus;
                private String serialNum;
                private String shipId;
                private String simId;
                private String smsType;
                private String sendType;
                private String voiceType;
                private String sendRealCount;
                private String modeDesc;
                /**
                 * returnDesc is read and written by two accessor pairs,
                 * getReturnDesc/setReturnDesc and getReturn_desc/setReturn_desc, so both names see
                 * one value and whichever setter runs last wins.
                 */
                private String returnDesc;
                private String id;
                private String realPhone;
                /**
                 * Held by reference; null and an empty list are distinct cases, so check for null
                 * before iterating.
                 */
                private List<String> mergeCompanyList;
                private String field1;
                private String agentId;
                private String ydUserId;
                private String source;

                //是否重发
                private String resend;

                /**
                 * createTimeHour is held apart from createTime and has its own setter; nothing
                 * here derives one from the other, so each must be filled from the source data.
                 */
                private String createTimeHour;
                private String idx;
                private String contentCount;
                private String updateTime;

                public String getCompany() {
                    return company;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getEncryPhone() {
                    return encryPhone;
                }

                public String getFailDesc() {
                    return failDesc;
                }

                public int getMergeTotalSize() {
                    return mergeTotalSize;
                }

                public String getPickCode() {
                    return pickCode;
                }

                public String getRecePhone() {
                    return recePhone;
                }

                public String getSendContent() {
                    return sendContent;
                }

                public String getSendPhone() {
                    return sendPhone;
                }

                public String getSendStatus() {
                    return sendStatus;
                }

                public String getSerialNum() {
                    return serialNum;
                }

                public String getShipId() {
                    return shipId;
                }

                public String getSimId() {
                    return simId;
                }

                public String getSmsType() {
                    return smsType;
                }

                public String getSendType() {
                    return sendType;
                }

                public String getVoiceType() {
                    return voiceType;
                }

                public String getSendRealCount() {
                    return sendRealCount;
                }

                public String getModeDesc() {
                    return modeDesc;
                }

                public String getReturnDesc() {
                    return returnDesc;
                }

                public String getId() {
                    return id;
                }

                public List<String> getMergeCompanyList() {
                    return mergeCompanyList;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setEncryPhone(String encryPhone) {
                    this.encryPhone = encryPhone;
                }

                public void setFailDesc(String failDesc) {
                    this.failDesc = failDesc;
                }

                public void setMergeTotalSize(int mergeTotalSize) {
                    this.mergeTotalSize = mergeTotalSize;
                }

                public void setPickCode(String pickCode) {
                    this.pickCode = pickCode;
                }

                public void setRecePhone(String recePhone) {
                    this.recePhone = recePhone;
                }

                public void setSendContent(String sendContent) {
                    this.sendContent = sendContent;
                }

                public void setSendPhone(String sendPhone) {
                    this.sendPhone = sendPhone;
                }

                public void setSendStatus(String sendStatus) {
                    this.sendStatus = sendStatus;
                }

                public void setSerialNum(String serialNum) {
                    this.serialNum = serialNum;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                public void setSimId(String simId) {
                    this.simId = simId;
                }

                public void setSmsType(String smsType) {
                    this.smsType = smsType;
                }

                public void setSendType(String sendType) {
                    this.sendType = sendType;
                }

                public void setVoiceType(String voiceType) {
                    this.voiceType = voiceType;
                }

                public void setSendRealCount(String sendRealCount) {
                    this.sendRealCount = sendRealCount;
                }

                public void setModeDesc(String modeDesc) {
                    this.modeDesc = modeDesc;
                }

                public void setReturnDesc(String returnDesc) {
                    this.returnDesc = returnDesc;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setMergeCompanyList(List<String> mergeCompanyList) {
                    this.mergeCompanyList = mergeCompanyList;
                }

                public String getField1() {
                    return field1;
                }

                public void setField1(String field1) {
                    this.field1 = field1;
                }

                public String getAgentId() {
                    return agentId;
                }

                public void setAgentId(String agentId) {
                    this.agentId = agentId;
                }

                public String getYdUserId() {
                    return ydUserId;
                }

                public void setYdUserId(String ydUserId) {
                    this.ydUserId = ydUserId;
                }

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                /**
                 * Second getter over the same returnDesc field as getReturnDesc; if the field is
                 * renamed, both accessor pairs must be updated together, or one of the names will
                 * stop reflecting the value.
                 */
                public String getReturn_desc() {
                    return returnDesc;
                }

                public void setReturn_desc(String returnDesc) {
                    this.returnDesc = returnDesc;
                }

                public String getResend() {
                    return resend;
                }

                public void setResend(String resend) {
                    this.resend = resend;
                }

                public String getCreateTimeHour() {
                    return createTimeHour;
                }

                public void setCreateTimeHour(String createTimeHour) {
                    this.createTimeHour = createTimeHour;
                }

                public String getRealPhone() {
                    return realPhone;
                }

                public void setRealPhone(String realPhone) {
                    this.realPhone = realPhone;
                }

                public String getIdx() {
                    return idx;
                }

                public void setIdx(String idx) {
                    this.idx = idx;
                }

                public String getContentCount() {
                    return contentCount;
                }

                public void setContentCount(String contentCount) {
                    this.contentCount = contentCount;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }
            }
        }
    }
}
