/*
 * Models a three-level reply of delivery time slots. Response.data is a Data object, Data.data is
 * a list of DataBean days, and each DataBean.data is a list of TimeBean slots. Reading the first
 * slot of the first day takes getData().getData().get(0).getData().get(0). Any level may be null
 * or empty if it was never set, so each step needs its own check.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class GetPromiseTimeRes extends ResponseBean<GetPromiseTimeRes.Response> {
    /**
     * Status envelope: an int code that defaults to 0, a message, a boolean result that defaults
     * to false, and the nested Data payload.
     */
    public static class Response {
        private int code;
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
         * An extra wrapper layer whose only content is the list of days, so the slot list sits two
         * data fields below Response.
         */
        public static class Data {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }
        }

        /**
         * One day's group: arriveDay labels the day as text, and data holds that day's TimeBean
         * slots in list order.
         */
        public static class DataBean {
            private String arriveDay;
            private List<TimeBean> data;

            public String getArriveDay() {
                return arriveDay;
            }

            public List<TimeBean> getData() {
                return data;
            }

            public void setArriveDay(String arriveDay) {
                this.arriveDay = arriveDay;
            }

            public void setData(List<TimeBean> data) {
                this.data = data;
            }
        }

        /**
         * One selectable slot. start and end are ints held beside their own startStr and endStr
         * texts, with nothing keeping each number and its text consistent. The int fields
         * arriveDayCode, code, momentState, start and end all default to 0 when unset.
         */
        public static class TimeBean {
            private int arriveDayCode;
            private String arriveDayName;
            private String arriveTime;
            /**
             * checked is a mutable boolean that defaults to false. setChecked changes only this
             * slot, so keeping a single choice requires clearing the other slots explicitly.
             */
            private boolean checked;
            private int code;
            private int end;
            private String endStr;
            private String momentName;
            private int momentState;
            private int start;
            private String startStr;

            public int getArriveDayCode() {
                return arriveDayCode;
            }

            public String getArriveDayName() {
                return arriveDayName;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public int getCode() {
                return code;
            }

            public int getEnd() {
                return end;
            }

            public String getEndStr() {
                return endStr;
            }

            public String getMomentName() {
                return momentName;
            }

            public int getMomentState() {
                return momentState;
            }

            public int getStart() {
                return start;
            }

            public String getStartStr() {
                return startStr;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setArriveDayCode(int arriveDayCode) {
                this.arriveDayCode = arriveDayCode;
            }

            public void setArriveDayName(String arriveDayName) {
                this.arriveDayName = arriveDayName;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public void setEndStr(String endStr) {
                this.endStr = endStr;
            }

            public void setMomentName(String momentName) {
                this.momentName = momentName;
            }

            public void setMomentState(int momentState) {
                this.momentState = momentState;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public void setStartStr(String startStr) {
                this.startStr = startStr;
            }
        }
    }
}
