/*
 * Describes the reply to a detail request. ResponseBean is parameterised with the nested Response,
 * an envelope of code, message and result around one DataBean. DataBean carries the fields of the
 * work order, including customer and receiver contact data, and a list of ProcessListBean entries
 * for its handling log. Many accessors rename their fields, for example getStatus reads state,
 * getRemainTime reads remianTm and getProcessList reads complainLogList, so field names and
 * accessor names must not be confused when the bean is filled or read.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class ComplaintsDetailRes extends ResponseBean<ComplaintsDetailRes.Response> {
    public static class Response{

        private int code;
        private String message;
        private boolean result;
        /**
         * A single object, not a list as in the list and source replies; null until setData is
         * called or the field is filled directly.
         */
        private DataBean data;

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
         * Flat holder for all detail fields of one order; its String fields stay null and its int
         * fields 0 until set.
         */
        public static class DataBean {

            /**
             * Stored as a raw String and read only through isCallFlag; there is no setter
             * counterpart for it.
             */
            private String callFlag;
            private String complainContent; //投诉内容
            private String complainReasonDesc; //投诉原因
            private String complainTime; //投诉时间
            /**
             * Primitive int, so an absent channel reads back as 0 rather than null.
             */
            private int complaintChannel; //处理渠道
            private String complaintName; //客户姓名
            private String complaintType; //投诉类型
            private String createTime; //创建时间
            private String dutyTypeDesc; //责任类型
            /**
             * The order id as an int, named idx here although ComplaintsBean and the list records
             * name the same kind of field id.
             */
            private int idx;
            private String metaReason; //工单原因
            private String outTime; //外呼时间
            private String receiverName; //收件人
            private String recvPhone; //收件人电话
            /**
             * The field keeps this spelling while the accessors call it remainTime.
             */
            private String remianTm; //升单时间
            private String shipId; //运单编号
            private String source; //投诉来源
            private String sourceDesc; //投诉来源
            /**
             * state and stateSesc are separate fields with separate accessors; getStatus returns
             * state, getStateSesc returns stateSesc, and setting one leaves the other unchanged.
             */
            private String state; //工单状态
            private String stateSesc; //工单状态
            private String timeout;
            private String complainPhone;//客户电话
            private String company;//客户公司
            /**
             * Written with the fully qualified nested name, which is the same type as the
             * ProcessListBean used by getProcessList and setProcessList; setProcessList stores the
             * given list reference itself, so later changes to that list show through.
             */
            private List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> complainLogList; //处理流程

            public String getCompany() {
                return company;
            }

            public String getComplainReasonDesc() {
                return complainReasonDesc;
            }

            public String getComplainTime() {
                return complainTime;
            }

            public int getComplaintChannel() {
                return complaintChannel;
            }

            public String getComplaintContent() {
                return complainContent;
            }

            public String getComplaintName() {
                return complaintName;
            }

            public String getComplaintPhone() {
                return complainPhone;
            }

            public String getComplaintType() {
                return complaintType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDutyTypeDesc() {
                return dutyTypeDesc;
            }

            public int getIdx() {
                return idx;
            }

            public String getMetaReason() {
                return metaReason;
            }

            public String getOutTime() {
                return outTime;
            }

            public List<ProcessListBean> getProcessList() {
                return complainLogList;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public String getReceiverPhone() {
                return recvPhone;
            }

            public String getRemainTime() {
                return remianTm;
            }

            public String getShipmentId() {
                return shipId;
            }

            public String getSource() {
                return source;
            }

            public String getSourceDesc() {
                return sourceDesc;
            }

            public String getStateSesc() {
                return stateSesc;
            }

            /**
             * Returns the state String, not an int as ComplaintsBean.getStatus does, so the two
             * status values need a conversion before they are compared.
             */
            public String getStatus() {
                return state;
            }

            public String getTimeout() {
                return timeout;
            }

            /**
             * True only when callFlag equals exactly "1"; null, "0", "true" or " 1" with a space
             * all give false. equals is called on the literal, so a null field does not throw.
             */
            public boolean isCallFlag() {
                return "1".equals(callFlag);
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setComplainReasonDesc(String complainReasonDesc) {
                this.complainReasonDesc = complainReasonDesc;
            }

            public void setComplainTime(String complainTime) {
                this.complainTime = complainTime;
            }

            public void setComplaintChannel(int complaintChannel) {
                this.complaintChannel = complaintChannel;
            }

            /**
             * Writes complainContent, the field whose name lacks the t that the accessor names
             * carry.
             */
            public void setComplaintContent(String complaintContent) {
                this.complainContent = complaintContent;
            }

            public void setComplaintName(String complaintName) {
                this.complaintName = complaintName;
            }

            /**
             * Writes complainPhone, spelled without the t of the accessor name.
             */
            public void setComplaintPhone(String complaintPhone) {
                this.complainPhone = complaintPhone;
            }

            public void setComplaintType(String complaintType) {
                this.complaintType = complaintType;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDutyTypeDesc(String dutyTypeDesc) {
                this.dutyTypeDesc = dutyTypeDesc;
            }

            public void setIdx(int idx) {
                this.idx = idx;
            }

            public void setMetaReason(String metaReason) {
                this.metaReason = metaReason;
            }

            public void setOutTime(String outTime) {
                this.outTime = outTime;
            }

            public void setProcessList(List<ProcessListBean> processList) {
                this.complainLogList = processList;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }

            /**
             * Writes recvPhone; the accessors call it receiverPhone.
             */
            public void setReceiverPhone(String receiverPhone) {
                this.recvPhone = receiverPhone;
            }

            public void setRemainTime(String remainTime) {
                this.remianTm = remainTime;
            }

            public void setShipmentId(String shipmentId) {
                this.shipId = shipmentId;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setSourceDesc(String sourceDesc) {
                this.sourceDesc = sourceDesc;
            }

            public void setStateSesc(String stateSesc) {
                this.stateSesc = stateSesc;
            }

            public void setStatus(String status) {
                this.state = status;
            }

            public void setTimeout(String timeout) {
                this.timeout = timeout;
            }

            /**
             * One entry of the order's handling log: its content, processing time, creation time
             * and a type description, with content exposed as processContent.
             */
            public static class ProcessListBean {

                private String content; //处理内容
                private String processTime; //处理时间
                private String createTime; //创建时间
                private String typeDesc;


                public String getCreateTime() {
                    return createTime;
                }

                public String getProcessContent() {
                    return content;
                }

                public String getProcessTime() {
                    return processTime;
                }

                public String getTypeDesc() {
                    return typeDesc;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setProcessContent(String processContent) {
                    this.content = processContent;
                }

                public void setProcessTime(String processTime) {
                    this.processTime = processTime;
                }

                public void setTypeDesc(String typeDesc) {
                    this.typeDesc = typeDesc;
                }
            }
        }
    }
}
