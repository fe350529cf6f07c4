/*
 * Holds the parsed reply of a listing call. Response wraps code, message, result and a DataBean,
 * which pairs the count and full list of scanned YundanBean records with the count of unscanned
 * ones and a DataBean2 page of them. DataBean2 carries the paging state beside that page's
 * records: current, next and previous page numbers, size, totals and first/last/has-next/has-prev
 * flags. YundanBean is the per-record bean. It converts its string delivery type to an int and can
 * copy itself through a Gson round trip, and SetYundanToYipandianRes also uses it as a
 * single-record payload.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.google.gson.Gson;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class QueryYundanListByShelfNoRes extends ResponseBean<QueryYundanListByShelfNoRes.Response> {
    /**
     * Envelope fields: code and message are status values, result is a boolean outcome flag and
     * data is the payload. Any field that is never set keeps its Java default of 0, null or false.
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
    }

    /**
     * Scanned records come back as a plain list, while unscanned ones are wrapped in a DataBean2
     * page. Read the scanned records from getScannedList() and the current unscanned page from
     * getUnScannedList().getData().
     */
    public static class DataBean {

        private int scannedCount;
        private List<YundanBean> scannedList;
        private int unScannedCount;
        /**
         * Despite its name this holds a DataBean2 page object, not a list; the records are in its
         * data field.
         */
        private DataBean2 unScannedList;

        public int getScannedCount() {
            return scannedCount;
        }

        public List<YundanBean> getScannedList() {
            return scannedList;
        }

        public int getUnScannedCount() {
            return unScannedCount;
        }

        public DataBean2 getUnScannedList() {
            return unScannedList;
        }

        public void setScannedCount(int scannedCount) {
            this.scannedCount = scannedCount;
        }

        public void setScannedList(List<YundanBean> scannedList) {
            this.scannedList = scannedList;
        }

        public void setUnScannedCount(int unScannedCount) {
            this.unScannedCount = unScannedCount;
        }

        public void setUnScannedList(DataBean2 unScannedList) {
            this.unScannedList = unScannedList;
        }
    }

    /**
     * data holds the records of one page. The page numbers and flags are stored exactly as set and
     * are not derived from each other, so nothing here keeps hasNext consistent with currentPage
     * and pageCount.
     */
    public static class DataBean2 {

        private int currentPage;
        private int pageCount;
        private int pageSize;
        private int total;
        private List<YundanBean> data;

        private int nextPage;
        private int prevPage;

        private boolean first;
        private boolean last;
        private boolean hasNext;
        private boolean hasPrev;

        public int getCurrentPage() {
            return currentPage;
        }

        public List<YundanBean> getData() {
            return data;
        }

        public int getNextPage() {
            return nextPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPrevPage() {
            return prevPage;
        }

        public int getTotal() {
            return total;
        }

        public boolean isFirst() {
            return first;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public boolean isHasPrev() {
            return hasPrev;
        }

        public boolean isLast() {
            return last;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setData(List<YundanBean> data) {
            this.data = data;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public void setHasPrev(boolean hasPrev) {
            this.hasPrev = hasPrev;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPrevPage(int prevPage) {
            this.prevPage = prevPage;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * One record row. Every field except showPhoneState is kept as a String, including
     * deliverType, which getDeliverTypeInt converts on demand.
     */
    public static class YundanBean {

        private String agentId;
        private String arriveTime;
        private String company;
        private String deliverType;
        private String idx;
        private String pickCode;
        private String realPhone;
        private String receName;
        private String recePhone;
        private String serialNum;
        private String shipId;
        private String state;
        private String tag;
        private String ydUserId;
        private String field1;

        public int getShowPhoneState() {
            return showPhoneState;
        }

        public void setShowPhoneState(int showPhoneState) {
            this.showPhoneState = showPhoneState;
        }

        /**
         * Declared after its accessors; it is an int and reads 0 until set.
         */
        private int showPhoneState;

        // 配送类型为空时默认为 1
        public int getDeliverTypeInt() {
            // A non-empty value must be a decimal integer: "2" yields 2, while a value such as
            // "2a" makes Integer.parseInt throw NumberFormatException to the caller.
            return StringUtils.isEmpty(getDeliverType()) ? 1 : Integer.parseInt(getDeliverType());
        }

        public String getAgentId() {
            return agentId;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public String getCompany() {
            return company;
        }

        public String getDeliverType() {
            return deliverType;
        }

        public String getField1() {
            return field1;
        }

        public String getIdx() {
            return idx;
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

        public String getSerialNum() {
            return serialNum;
        }

        public String getShipId() {
            return shipId;
        }

        public String getState() {
            return state;
        }

        public String getTag() {
            return tag;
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

        public void setDeliverType(String deliverType) {
            this.deliverType = deliverType;
        }

        public void setField1(String field1) {
            this.field1 = field1;
        }

        public void setIdx(String idx) {
            this.idx = idx;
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

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }

        // 通过 JSON 序列化与反序列化得到一份拷贝
        public YundanBean toClone() {
            // A new Gson is built on each call, and the result is a distinct YundanBean holding
            // the same values, so callers can change it without touching the original. Gson skips
            // static and transient fields, and by default it leaves null fields out of the JSON,
            // so those stay null in the copy.
            Gson parser = new Gson();
            String json = parser.toJson(this);
            return parser.fromJson(json,YundanBean.class);
        }
    }
}
