/*
 * Describes the list reply. ResponseBean is parameterised with the nested Response, an envelope of
 * code, message and result around a list of DataBean groups, each with a date, a count and its
 * record entries. Response.RecordListBean holds the fields of one work order; DataBean declares an
 * empty subclass of it with the same simple name, and OutDataBean offers a flat alternative
 * holding records plus a total.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class ComplaintsListRes extends ResponseBean<ComplaintsListRes.Response> {

    public static class Response {

        private int code;
        private String message;
        private boolean result;
        /** The work orders grouped by complaint day, newest day first. */
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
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

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /** One complaint day: its date, how many work orders it has, and those work orders. */
        public static class DataBean {

            /**
             * DataBean has getters only and no constructor, so its date, count and recordList are
             * filled only by writing the private fields directly.
             */
            private String date;
            /**
             * Its own field, not computed from recordList, so the two can differ; an empty or null
             * list does not force it to 0.
             */
            private int count;
            /**
             * Inside DataBean the simple name RecordListBean means the empty subclass declared
             * below, so this list holds DataBean.RecordListBean, not Response.RecordListBean.
             */
            private List<RecordListBean> recordList;

            public String getDate() {
                return date;
            }

            public int getCount() {
                return count;
            }

            public List<RecordListBean> getRecordList() {
                return recordList;
            }

            /**
             * Adds nothing to its parent; the parent has to be qualified as
             * Response.RecordListBean because the bare name here would refer to this class itself.
             */
            public static class RecordListBean extends Response.RecordListBean {
            }
        }

        /**
         * Alternative shape with a flat record list and a total; total is a public field with no
         * accessors while data goes through getData and setData.
         */
        public static class OutDataBean {

            /**
             * Outside DataBean the simple name RecordListBean means Response.RecordListBean, so
             * these records are of the parent type.
             */
            private List<RecordListBean> data;
            public int total;

            public List<RecordListBean> getData() {
                return data;
            }

            public void setData(List<RecordListBean> data) {
                this.data = data;
            }
        }

        /**
         * Holds one work order row; its fields overlap ComplaintsBean, but it has no status, count
         * or date, and id is exposed as idx.
         */
        public static class RecordListBean {

            private String complainReasonDesc; //投诉原因
            private int complaintChannel; //处理渠道
            private String complaintTime; //投诉时间
            private String complaintType; //投诉类型
            private String createTime; //创建时间
            private String dutyTypeDesc; //责任类型
            /**
             * Spelled remianTm in the field and remainTime in the accessors.
             */
            private String remianTm; //升单时间
            /**
             * An int id, while the request beans take the order id as a String.
             */
            private int id;
            private String metaReason; //工单原因
            private String outTime; //外呼时间
            private String shipId; //运单编号
            private String source; //投诉来源
            /**
             * source and sourceDesc are set separately and never derived from each other.
             */
            private String sourceDesc; //投诉来源
            private String company;//客户公司
            private String dutyDesc;//责任方

            public String getCompany() {
                return company;
            }

            public String getComplainReasonDesc() {
                return complainReasonDesc;
            }

            public int getComplaintChannel() {
                return complaintChannel;
            }

            public String getComplaintTime() {
                return complaintTime;
            }

            public String getComplaintType() {
                return complaintType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDutyDesc() { return dutyDesc; }

            public String getDutyTypeDesc() {
                return dutyTypeDesc;
            }

            public int getIdx() {
                return id;
            }

            public String getMetaReason() {
                return metaReason;
            }

            public String getOutTime() {
                return outTime;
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

            public void setCompany(String company) {
                this.company = company;
            }

            public void setComplainReasonDesc(String complainReasonDesc) {
                this.complainReasonDesc = complainReasonDesc;
            }

            public void setComplaintChannel(int complaintChannel) {
                this.complaintChannel = complaintChannel;
            }

            public void setComplaintTime(String complaintTime) {
                this.complaintTime = complaintTime;
            }

            public void setComplaintType(String complaintType) {
                this.complaintType = complaintType;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDutyDesc(String dutyDesc) {
                this.dutyDesc = dutyDesc;
            }

            public void setDutyTypeDesc(String dutyTypeDesc) {
                this.dutyTypeDesc = dutyTypeDesc;
            }

            public void setIdx(int idx) {
                this.id = idx;
            }

            public void setMetaReason(String metaReason) {
                this.metaReason = metaReason;
            }

            public void setOutTime(String outTime) {
                this.outTime = outTime;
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
        }
    }
}
