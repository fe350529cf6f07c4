/*
 * Holds the reply to a batch-switch query as a typed payload: the class passes Response to
 * ResponseBean as its type argument, and Response carries a status code, a message, a result flag
 * and one Data object with sixteen settings. Every member is a plain field with a getter and
 * setter, so nothing here checks, converts or combines values. Fourteen of the settings are
 * strings rather than booleans and two are ints, so what each one means depends on the text or
 * number a caller compares it against.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Binds Response as the payload type of the shared ResponseBean base; this subclass adds no
 * members of its own, so all content is reached through Response.
 */
public class QueryBatchSwitchRes extends ResponseBean<QueryBatchSwitchRes.Response> {

    /**
     * Each field starts at its Java default until set, so an unfilled Response reads as code 0,
     * result false, a null message and no data.
     */
    public static class Response {
        private int code;
        /**
         * Null until setData is called; callers must check it before reading any switch through
         * getData().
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

        public static class Data {
            /**
             * Switch values are kept as raw strings; no method here parses or validates them, so
             * any text, including null or an empty string, is stored and returned exactly as
             * given.
             */
            private String courierAccBalSwitch;
            private String distinctPickCodeSwitch;
            /**
             * Starts at -1 instead of 0, so a Data whose value was never set can be told apart
             * from one explicitly set to 0; a fresh Data returns -1 from getDistributeSetting().
             */
            private int distributeSetting = -1;
            private String firstUserSwitch;
            private String getPhoneSwitch;
            private String mergePickNoticeSwitch;
            private String moreShipsRemindSwitch;
            private String moveNoticeSwitch;
            /**
             * Unlike distributeSetting, this int has no explicit initial value, so an unset one
             * reads as 0 and cannot be told apart from a real 0.
             */
            private int noticeTimeSetting;
            /**
             * Stored unchanged like the switches; this class defines no list of allowed types.
             */
            private String noticeType;
            private String picAfterScanSwitch;
            private String pickCodeSyncSwitch;
            private String shelfIdentifySwitch;
            private String signNotOutNoticeSwitch;
            private String userPhoneMatchSwitch;
            /**
             * Held as a String here, while the request classes in this package carry a field of
             * the same name as a boolean, so a caller copying it across must convert the text
             * itself.
             */
            private String wxSwitch;

            public String getCourierAccBalSwitch() {
                return courierAccBalSwitch;
            }

            public String getDistinctPickCodeSwitch() {
                return distinctPickCodeSwitch;
            }

            public int getDistributeSetting() {
                return distributeSetting;
            }

            public String getFirstUserSwitch() {
                return firstUserSwitch;
            }

            /**
             * The doubled get comes from the field itself being named getPhoneSwitch, so the
             * property seen through these accessors is getPhoneSwitch.
             */
            public String getGetPhoneSwitch() {
                return getPhoneSwitch;
            }

            public String getMergePickNoticeSwitch() {
                return mergePickNoticeSwitch;
            }

            public String getMoreShipsRemindSwitch() {
                return moreShipsRemindSwitch;
            }

            public String getMoveNoticeSwitch() {
                return moveNoticeSwitch;
            }

            public int getNoticeTimeSetting() {
                return noticeTimeSetting;
            }

            public String getNoticeType() {
                return noticeType;
            }

            public String getPicAfterScanSwitch() {
                return picAfterScanSwitch;
            }

            public String getPickCodeSyncSwitch() {
                return pickCodeSyncSwitch;
            }

            public String getShelfIdentifySwitch() {
                return shelfIdentifySwitch;
            }

            public String getSignNotOutNoticeSwitch() {
                return signNotOutNoticeSwitch;
            }

            public String getUserPhoneMatchSwitch() {
                return userPhoneMatchSwitch;
            }

            public String getWxSwitch() {
                return wxSwitch;
            }

            public void setCourierAccBalSwitch(String courierAccBalSwitch) {
                this.courierAccBalSwitch = courierAccBalSwitch;
            }

            public void setDistinctPickCodeSwitch(String distinctPickCodeSwitch) {
                this.distinctPickCodeSwitch = distinctPickCodeSwitch;
            }

            /**
             * Overwrites the -1 default; storing -1 again makes the value look the same as never
             * set.
             */
            public void setDistributeSetting(int distributeSetting) {
                this.distributeSetting = distributeSetting;
            }

            public void setFirstUserSwitch(String firstUserSwitch) {
                this.firstUserSwitch = firstUserSwitch;
            }

            public void setGetPhoneSwitch(String getPhoneSwitch) {
                this.getPhoneSwitch = getPhoneSwitch;
            }

            public void setMergePickNoticeSwitch(String mergePickNoticeSwitch) {
                this.mergePickNoticeSwitch = mergePickNoticeSwitch;
            }

            public void setMoreShipsRemindSwitch(String moreShipsRemindSwitch) {
                this.moreShipsRemindSwitch = moreShipsRemindSwitch;
            }

            public void setMoveNoticeSwitch(String moveNoticeSwitch) {
                this.moveNoticeSwitch = moveNoticeSwitch;
            }

            public void setNoticeTimeSetting(int noticeTimeSetting) {
                this.noticeTimeSetting = noticeTimeSetting;
            }

            public void setNoticeType(String noticeType) {
                this.noticeType = noticeType;
            }

            public void setPicAfterScanSwitch(String picAfterScanSwitch) {
                this.picAfterScanSwitch = picAfterScanSwitch;
            }

            public void setPickCodeSyncSwitch(String pickCodeSyncSwitch) {
                this.pickCodeSyncSwitch = pickCodeSyncSwitch;
            }

            public void setShelfIdentifySwitch(String shelfIdentifySwitch) {
                this.shelfIdentifySwitch = shelfIdentifySwitch;
            }

            public void setSignNotOutNoticeSwitch(String signNotOutNoticeSwitch) {
                this.signNotOutNoticeSwitch = signNotOutNoticeSwitch;
            }

            public void setUserPhoneMatchSwitch(String userPhoneMatchSwitch) {
                this.userPhoneMatchSwitch = userPhoneMatchSwitch;
            }

            public void setWxSwitch(String wxSwitch) {
                this.wxSwitch = wxSwitch;
            }

        }
    }
}
